/*
 * Keeps the app's one notification channel under CHANNEL_ID. findChannel gives null while none is
 * registered. A new channel is made at high importance, then given its description, lights,
 * vibration, badge and lock-screen visibility in three steps, because a registered channel keeps
 * the settings it first had.
 */
package app.dispatch

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

// The app's own notification channel, looked up by its id. Its settings are given before it is registered.
object NotificationChannels {
    const val CHANNEL_ID = "superwallet_notifications"

    fun findChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(CHANNEL_ID)

    fun createChannel() = NotificationChannel(CHANNEL_ID, "Superwallet", NotificationManager.IMPORTANCE_HIGH)

    fun prepareChannel(channel: NotificationChannel) {
        channel.description = "Payments and account activity"
    }

    fun applyChannelOptions(channel: NotificationChannel) {
        channel.enableLights(true)
        channel.enableVibration(true)
    }

    fun finishChannelSetup(channel: NotificationChannel) {
        channel.setShowBadge(true)
        // Private visibility shows the notification on a secure lock screen but hides its content.
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }
}
