/*
 * Drives MainActivity through its Flutter engine as the Dart side would: it sends method calls on
 * both channels, then reads the window flag, the activity's fields and the notification manager.
 * call and the channel test print each step, so a run can be followed from its output.
 */
package app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import app.dispatch.DispatchRunnable
import app.dispatch.NotificationChannels
import app.factory.ProviderFunction
import com.superwallet.app.MainActivity
import dev.fluttercommunity.plus.share.Share
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The app's own jobs, through MainActivity as the Flutter side reaches it. Run alone with -Dlink=... it is the start.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The link system property, when set, replaces the launch URI.
     */
    private val link = System.getProperty("link") ?: "https://superwallet.app/pay/42"
    /**
     * setup() takes the activity through create, start and resume, so the handlers and
     * notification channel exist before any test body runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /**
     * reply starts as notImplemented and only success changes it, and it is read right after send,
     * so this relies on the answer arriving before send returns.
     */
    private fun call(channel: String, method: String, arguments: Any? = null): Any? {
        var reply: Any? = "notImplemented"
        activity.flutterEngine!!.dartExecutor.binaryMessenger.send(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun notImplemented() {}
        })
        println("$method -> $reply; FLAG_SECURE ${secure()}")
        return reply
    }

    /**
     * Parsed as (flags and FLAG_SECURE) != 0, since infix calls bind tighter than !=.
     */
    private fun secure() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    @Test
    fun startsAndAnswersTheFlutterSide() {
        assertEquals(link, call(MainActivity.LINK_CHANNEL, "getInitialLink"))
        // The launch link is handed out once; a second request gets null.
        assertEquals(null, call(MainActivity.LINK_CHANNEL, "getInitialLink"))
        call(MainActivity.SECURE_CHANNEL, "setSecure", mapOf("enabled" to true))
        assertEquals(true, secure())
        val channel = activity.getSystemService(NotificationManager::class.java).getNotificationChannel(NotificationChannels.CHANNEL_ID)
        println("notification channel: ${channel.id} \"${channel.name}\" importance ${channel.importance}")
    }

    @Test
    fun setSecureClearsWithoutEnabledAndRefusesOtherMethods() {
        call(MainActivity.SECURE_CHANNEL, "setSecure", mapOf("enabled" to true))
        assertEquals(null, call(MainActivity.SECURE_CHANNEL, "setSecure", mapOf("enabled" to false)))
        assertEquals(false, secure() || activity.secureEnabled)
        call(MainActivity.SECURE_CHANNEL, "setSecure", mapOf("enabled" to true))
        call(MainActivity.SECURE_CHANNEL, "setSecure")
        // setSecure with enabled false, or with no arguments, clears both the window flag and
        // secureEnabled.
        assertEquals(false, secure() || activity.secureEnabled)
        assertEquals("notImplemented", call(MainActivity.SECURE_CHANNEL, "getInitialLink"))
        // Each channel answers the other's method with notImplemented, and initialLink still holds
        // the launch link.
        assertEquals("notImplemented", call(MainActivity.LINK_CHANNEL, "setSecure"))
        assertEquals(link, activity.initialLink)
    }

    @Test
    fun notificationChannelIsMadeOnceWithItsSettings() {
        val manager = activity.getSystemService(NotificationManager::class.java)
        val channel = manager.getNotificationChannel(NotificationChannels.CHANNEL_ID)
        assertEquals(listOf(NotificationManager.IMPORTANCE_HIGH, true, true, true), listOf(channel.importance, channel.shouldShowLights(), channel.shouldVibrate(), channel.canShowBadge()))
        manager.deleteNotificationChannel(NotificationChannels.CHANNEL_ID)
        manager.createNotificationChannel(NotificationChannel(NotificationChannels.CHANNEL_ID, "Kept", NotificationManager.IMPORTANCE_LOW))
        DispatchRunnable(activity, 0).run()
        // createNotificationChannel on an existing id would rename it, so the name staying Kept
        // shows kind 0 left the registered channel alone.
        assertEquals("Kept", manager.getNotificationChannel(NotificationChannels.CHANNEL_ID).name)
    }

    @Test
    fun shareAuthorityPrefersTheActivity() {
        val app = RuntimeEnvironment.getApplication()
        val other = object : ContextWrapper(app) { override fun getPackageName() = "com.example.other" }
        assertEquals("com.example.other.flutter.share_provider", ProviderFunction(Share(app, other), 0).invoke())
        // The authority is a package name plus .flutter.share_provider, taken from the activity
        // context when Share has one and from the application otherwise.
        assertEquals("com.superwallet.app.flutter.share_provider", ProviderFunction(Share(app, null), 0).invoke())
    }
}
