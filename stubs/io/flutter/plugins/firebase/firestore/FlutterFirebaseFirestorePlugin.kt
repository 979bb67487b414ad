// Stand-in for the cloud_firestore plugin: j completes a re-initialisation task, s sets logging and answers the result.
package io.flutter.plugins.firebase.firestore

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseFirestorePlugin {
    companion object {
        var loggingEnabled = false

        fun j(plugin: FlutterFirebaseFirestorePlugin, source: TaskCompletionSource<Void?>?) = source!!.setResult(null)

        fun s(enabled: Boolean?, result: GeneratedAndroidFirebaseFirestore.Result<Void?>) {
            loggingEnabled = enabled!!
            result.success(null)
        }
    }
}

class GeneratedAndroidFirebaseFirestore {
    /**
     * Lacks error, which the plugin's generated Result has beside success.
     */
    fun interface Result<T> {
        fun success(result: T)
    }
}
