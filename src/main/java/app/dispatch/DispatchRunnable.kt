/*
 * Runs one small task chosen by kind, casting target to the type that branch expects. A kind and
 * target that do not match throw ClassCastException when run() is called. The branches cover
 * several kinds of work: notification channel setup, shutting down executors and threads,
 * completing futures and callbacks, window and lifecycle dispatches, Firebase and
 * security-provider calls, and sending values to Flutter sinks. Nothing is kept between runs
 * except the two constructor values, so one instance can be posted and run again with the same
 * effect.
 */
@file:Suppress("UNCHECKED_CAST")

package app.dispatch

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.HandlerThread
import android.os.Process
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.app.NotificationManager

import androidx.camera.camera2.pipe.compat.AudioRestrictionControllerImpl
import androidx.camera.camera2.pipe.compat.Camera2DeviceCache
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.util.f_2
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.WindowLayoutInfo

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.firestore.core.g
import com.google.firebase.installations.FirebaseInstallations
import com.superwallet.app.MainActivity

import app.listeners.CallbackAdapter

import dev.fluttercommunity.plus.connectivity.Connectivity
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewsController

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.cancel

/**
 * Runs one of several small tasks on [target], chosen by [kind].
 */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { // Create the app's notification channel if it does not exist yet
                val sdkInt = Build.VERSION.SDK_INT
                val context: Context = target as MainActivity
                // Below API 26 (O), notification channels do not exist, so this branch does
                // nothing there.
                if (sdkInt >= Build.VERSION_CODES.O) {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The channel is created only when the lookup finds none, so running this
                    // again does not replace an existing channel.
                    if (NotificationChannels.findChannel(manager) == null) {
                        f_2.q()
                        val channel = NotificationChannels.createChannel()
                        NotificationChannels.prepareChannel(channel)
                        NotificationChannels.applyChannelOptions(channel)
                        NotificationChannels.finishChannelSetup(channel)
                        manager.createNotificationChannel(channel)
                    }
                }
            }
            1 -> {
                (target as AudioRestrictionControllerImpl).a.cancel()
            }
            2 -> {
                (target as Camera2DeviceCache).e.cancel()
            }
            3 -> {
                // Every executor is told to stop before any is awaited, so they wind down in
                // parallel. The wait is at most one second each, so the worst case is one second
                // per executor. The result of awaitTermination is ignored.
                val executors = target as ArrayList<ExecutorService>
                for (executor in executors) {
                    executor.shutdownNow()
                }
                for (executor in executors) {
                    executor.awaitTermination(1L, TimeUnit.SECONDS)
                }
            }
            4 -> {
                val thread = target as HandlerThread
                // quit() is called before join() so the looper can exit. The join is capped at
                // 1000 ms, and run() returns even if the thread is still alive.
                thread.quit()
                thread.join(1000L)
            }
            5 -> { (target as ExecutorService).shutdownNow()
                // The smart cast from the line above lets target be used as an ExecutorService
                // here. An interrupt during the wait throws out of run().
                target.awaitTermination(1L, TimeUnit.SECONDS)
            }
            // The priority is set on whatever thread runs this and stays on that thread after the
            // wrapped runnable returns.
            6 -> { Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
                (target as Runnable).run()
            }
            7 -> {
                (target as CallbackToFutureAdapter.Completer<Any?>).set(null)
            }
            8 -> {
                val processor = target as DualSurfaceProcessor
                processor.f = true
                processor.a()
            }
            9 -> { // Close all output surface edges
                val outputSurfaces = (target as DualSurfaceProcessorNode).d
                // A null map is skipped, so this branch does nothing in that case.
                if (outputSurfaces != null) {
                    for (surface in outputSurfaces.values) {
                        surface.close()
                    }
                }
            }
            10 -> { // Show the soft keyboard for the view
                val view = target as View
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 0 passes no extra show flags to the input method.
                imm.showSoftInput(view, 0)
            }
            11 -> { (target as () -> Unit).invoke() }
            12 -> { // ProcessLifecycleOwner dispatchPauseIfNeeded + dispatchStopIfNeeded
                val processLifecycleOwner = target as ProcessLifecycleOwner
                // Pause is dispatched before stop, matching lifecycle order.
                processLifecycleOwner.dispatchPauseIfNeeded()
                processLifecycleOwner.dispatchStopIfNeeded()
            }
            13 -> { // WindowAreaPresentationSessionCallback invalid-token dispatch
                (target as WindowAreaPresentationSessionCallback)
                    .onSessionEnded(IllegalArgumentException("Invalid WindowAreaInfo token"))
            }
            14 -> { // WindowAreaSessionCallback invalid-token dispatch
                (target as WindowAreaSessionCallback)
                    .onSessionEnded(IllegalArgumentException("Invalid WindowAreaInfo token"))
            }
            15 -> { // Rear display session onSessionEnded(null)
                (target as WindowAreaControllerImpl.RearDisplaySessionConsumer)
                    .b.onSessionEnded(null)
            }
            16 -> { // Empty WindowLayoutInfo dispatch
                (target as Consumer<WindowLayoutInfo>)
                    .accept(WindowLayoutInfo(emptyList()))
            }
            17 -> { // WorkInitializer critical section
                val workInitializer = target as WorkInitializer
                // The CallbackAdapter is built with this initializer and kind 6, and it runs
                // inside the guarded section.
                workInitializer.d.runCriticalSection(CallbackAdapter(workInitializer, 6))
            }
            18 -> { // Remove the snapshot listener
                (target as ListenerRegistration).remove()
            }
            19 -> { // TransactionRunner step
                val runner = target as TransactionRunner
                // The transaction is created first and passed to the apply call. The completion
                // listener then runs on the given executor with the same runner and transaction.
                val transaction = runner.b.createTransaction()
                val task = runner.c.apply(transaction)
                task.addOnCompleteListener(runner.a.executor, g(runner, transaction, 0))
            }
            20 -> { // Install the security provider asynchronously
                val context = target as Context
                ProviderInstaller.installIfNeededAsync(context, object : ProviderInstaller.ProviderInstallListener {
                    // Both callbacks are empty, so success and failure of the install are ignored.
                    override fun onProviderInstalled() {}

                    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {}
                })
            }
            21 -> {
                (target as FirebaseInstallations).a(false)
            }
            22 -> {
                (target as MethodChannel.Result).notImplemented()
            }
            23 -> { // Send the current connectivity state to the event sink
                val rx = target as ConnectivityBroadcastReceiver
                val sink = rx.b
                val cm = rx.a.a
                // When no network is active, the capabilities lookup gives null, and that value is
                // passed on as it is.
                val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                sink.success(Connectivity.a(capabilities))
            }
            24 -> {
                (target as PlatformViewsController).d(false)
            }
            else -> { // EventSink.success(null)
                (target as EventChannel.EventSink).success(null)
            }
        }
    }
}
