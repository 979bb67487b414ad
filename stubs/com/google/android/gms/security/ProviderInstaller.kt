// Stand-in for Play services' security provider installer: the platform's provider is current, so the listener hears of it on the main thread.
package com.google.android.gms.security

import android.content.Context
import android.content.Intent
import android.os.Handler

object ProviderInstaller {
    interface ProviderInstallListener {
        fun onProviderInstalled()
        fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?)
    }

    fun installIfNeededAsync(context: Context, listener: ProviderInstallListener) {
        // Always succeeds without installing anything; the real installer may report a failure
        // instead.
        Handler(context.mainLooper).post { listener.onProviderInstalled() }
    }
}
