// Stand-in for Crashlytics (a cloud service): the native component, its deferred proxy, the Remote Config listener and the logger.
package com.google.firebase.crashlytics.internal

import android.util.Log
import java.util.concurrent.atomic.AtomicReference

class CrashlyticsNativeComponent

class CrashlyticsNativeComponentDeferredProxy {
    val b = AtomicReference<CrashlyticsNativeComponent>()
}

class CrashlyticsRemoteConfigListener

class Logger(val tag: String) {
    /**
     * Logs every message; Crashlytics' logger first checks that the level is enabled.
     */
    fun d(text: String) = Log.d(tag, text)

    companion object {
        private val logger = Logger("FirebaseCrashlytics")

        fun getLogger() = logger
    }
}
