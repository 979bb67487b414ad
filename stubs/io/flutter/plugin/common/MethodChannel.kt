// Stand-in for the Flutter engine's platform channels: the messenger passes calls between the host's handlers and the Flutter side.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?) {
    fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}

class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
    var flutterSide: ((String, MethodCall) -> Unit)? = null

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) = handlers[channel]!!.onMethodCall(call, result)
}

class MethodChannel(val messenger: BinaryMessenger, val name: String) {
    /**
     * Lacks error, which Flutter's Result has beside success and notImplemented.
     */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Takes no null, unlike Flutter, where null clears the channel's handler.
     */
    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) {
        messenger.flutterSide?.invoke(name, MethodCall(method, arguments))
    }
}

class EventChannel {
    fun interface EventSink {
        fun success(event: Any?)
    }
}

class BasicMessageChannel {
    fun interface Reply<T> {
        fun reply(reply: T?)
    }
}
