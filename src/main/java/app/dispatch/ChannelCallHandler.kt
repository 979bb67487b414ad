/*
 * Answers Flutter method-channel calls for MainActivity, with handlerKind choosing which single
 * method an instance serves: kind 0 serves setSecure and every other value serves getInitialLink.
 * Any other method name is answered with notImplemented.
 */
package app.dispatch

import android.view.WindowManager

import com.superwallet.app.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ChannelCallHandler(val activity: MainActivity, val handlerKind: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (handlerKind) {
            0 -> { // Toggle FLAG_SECURE on the activity window
                if (call.method == "setSecure") {
                    // A missing or null "enabled" argument counts as false, so the call then
                    // clears FLAG_SECURE.
                    val value = call.argument<Boolean>("enabled") ?: false
                    activity.secureEnabled = value
                    if (value) {
                        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    } else {
                        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    }
                    result.success(null)
                } else {
                    result.notImplemented()
                }
            }
            else -> { // Hand out the initial link once
                if (call.method == "getInitialLink") {
                    val link = activity.initialLink
                    // Clearing the field after reading it means only the first call gets the link,
                    // and later calls get null.
                    activity.initialLink = null
                    result.success(link)
                } else {
                    result.notImplemented()
                }
            }
        }
    }
}
