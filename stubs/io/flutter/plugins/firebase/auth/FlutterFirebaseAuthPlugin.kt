// Stand-in for the firebase_auth plugin: p completes the task of a re-initialised Firebase core.
package io.flutter.plugins.firebase.auth

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseAuthPlugin {
    companion object {
        fun p(plugin: FlutterFirebaseAuthPlugin, source: TaskCompletionSource<Void?>?) = source!!.setResult(null)
    }
}
