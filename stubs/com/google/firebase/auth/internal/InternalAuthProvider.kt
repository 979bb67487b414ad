// Stand-in for Firebase Auth's internal provider (a sign-in service): the signed-in user and its token listeners.
package com.google.firebase.auth.internal

class InternalAuthProvider(val uid: String?) {
    val listeners = ArrayList<IdTokenListener>()

    fun addIdTokenListener(listener: IdTokenListener) {
        listeners.add(listener)
    }
}

fun interface IdTokenListener {
    fun onIdTokenChanged(token: String?)
}
