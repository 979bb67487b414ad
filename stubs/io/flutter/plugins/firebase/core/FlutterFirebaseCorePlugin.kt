// Stand-in for the firebase_core plugin: g completes the task with the named app's constants.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseCorePlugin {
    companion object {
        fun g(source: TaskCompletionSource<Map<String, Any?>?>?, appName: String) = source!!.setResult(mapOf("name" to appName))
    }
}
