// Stand-in for the firebase_remote_config plugin: h completes the task of a re-initialised Firebase core.
package io.flutter.plugins.firebase.firebaseremoteconfig

import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseRemoteConfigPlugin {
    companion object {
        fun h(plugin: FirebaseRemoteConfigPlugin, source: TaskCompletionSource<Void?>?) = source!!.setResult(null)
    }
}
