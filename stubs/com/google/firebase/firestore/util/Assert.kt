// Stand-in for Firestore's assertions: fail gives the error to throw.
package com.google.firebase.firestore.util

object Assert {
    /**
     * No format arguments here, unlike Firestore's fail, which formats the message with them.
     */
    fun fail(message: String) = AssertionError("INTERNAL ASSERTION FAILED: $message")
}
