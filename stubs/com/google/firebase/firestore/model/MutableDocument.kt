// Stand-in for Firestore's documents (a cloud service): a document is found (true), missing (false) or of no known type (null).
package com.google.firebase.firestore.model

data class SnapshotVersion(val seconds: Long) {
    companion object {
        @JvmField
        val NONE = SnapshotVersion(0)
    }
}

class MutableDocument(private val key: String, @get:JvmName("version") val version: SnapshotVersion, private val found: Boolean?) {
    fun getKey() = key

    fun getVersion() = version

    fun isFoundDocument() = found == true

    fun isNoDocument() = found == false
}
