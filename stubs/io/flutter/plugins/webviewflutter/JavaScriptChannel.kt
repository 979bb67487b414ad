// Stand-in for the webview_flutter plugin: a JavaScript channel whose api b posts messages to the Flutter side.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall

class JavaScriptChannel(val channelName: String, val b: JavaScriptChannelApi)

class JavaScriptChannelApi(val messenger: BinaryMessenger) {
    fun postMessage(channel: JavaScriptChannel, message: String, callback: (Result<Unit>) -> Unit) {
        messenger.flutterSide?.invoke(channel.channelName, MethodCall("postMessage", message))
        // Always succeeds at once; the plugin waits for the Dart side's reply.
        callback(Result.success(Unit))
    }
}

// The reply callback of a posted message; kind 0 asks nothing of the reply.
class i(val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}
