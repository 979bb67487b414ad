// Stand-in for Firestore (a cloud service): listener registrations, its exception, bundle progress and its listener.
package com.google.firebase.firestore

class ListenerRegistration(val listeners: MutableCollection<Any>, val listener: Any) {
    fun remove() {
        listeners.remove(listener)
    }
}

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    /**
     * Only ABORTED here; Firestore's Code lists every status a call can end with.
     */
    enum class Code { ABORTED }
}

class LoadBundleTaskProgress

fun interface OnProgressListener<T> {
    fun onProgress(progress: T)
}
