// Stand-in for Firestore's auth credentials provider: b is the auth provider, b() reads its user, a is its token listener.
package com.google.firebase.firestore.auth

import com.google.firebase.auth.internal.IdTokenListener
import com.google.firebase.auth.internal.InternalAuthProvider

class FirebaseAuthCredentialsProvider {
    var b: InternalAuthProvider? = null
    var user: String? = null
    val a = IdTokenListener { b() }

    fun b() {
        user = b?.uid
    }
}
