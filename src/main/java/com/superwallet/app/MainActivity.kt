/*
 * Hosts the Flutter UI. configureFlutterEngine attaches handler kind 0 to the secure channel and
 * kind 1 to the link channel, and both hold this activity so they can use secureEnabled and
 * initialLink. It then runs DispatchRunnable kind 0, which MainActivityTest expects to make the
 * notification channel.
 */
package com.superwallet.app

import android.os.Bundle

import app.dispatch.ChannelCallHandler
import app.dispatch.DispatchRunnable

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

// The app's activity: it keeps the link it was opened with, answers the Flutter side's channels and makes the
// notification channel.
class MainActivity : FlutterActivity() {
    var secureEnabled = false
    var initialLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, where FlutterActivity builds its engine and calls
        // configureFlutterEngine, so the link is in place before a handler can be asked for it; it
        // is null when the intent has no data.
        initialLink = intent?.data?.toString()
        super.onCreate(savedInstanceState)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        MethodChannel(messenger, SECURE_CHANNEL).setMethodCallHandler(ChannelCallHandler(this, 0))
        MethodChannel(messenger, LINK_CHANNEL).setMethodCallHandler(ChannelCallHandler(this, 1))
        DispatchRunnable(this, 0).run()
    }

    companion object {
        const val SECURE_CHANNEL = "com.superwallet.app/secure"
        const val LINK_CHANNEL = "com.superwallet.app/link"
    }
}
