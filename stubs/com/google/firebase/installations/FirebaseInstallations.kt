// Stand-in for Firebase installations (a cloud service): a registers an installation id when there is none or a refresh is forced.
package com.google.firebase.installations

import java.util.UUID

class FirebaseInstallations {
    var fid: String? = null

    fun a(forceRefresh: Boolean) {
        // A random UUID made locally; Firebase registers the id with its backend instead.
        if (fid == null || forceRefresh) fid = UUID.randomUUID().toString()
    }
}
