/*
 * Runs each DispatchRunnable kind once on a target built for it and asserts what the target shows
 * afterwards. The last run uses -1, outside the numbered kinds, to reach the fall-through.
 */
package app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.*
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.camera2.pipe.compat.*
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.concurrent.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer
import androidx.lifecycle.*
import androidx.window.area.*
import androidx.window.layout.WindowLayoutInfo
import app.dispatch.DispatchRunnable
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.*
import com.google.firebase.installations.FirebaseInstallations
import dev.fluttercommunity.plus.connectivity.*
import io.flutter.plugin.common.*
import io.flutter.plugin.platform.PlatformViewsController
import java.util.concurrent.Executors
import kotlinx.coroutines.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// DispatchRunnable's kinds 1..24 and the fall-through, each on a target of its own.
@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun run(target: Any, kind: Int) = DispatchRunnable(target, kind).run()

    @Test
    fun cancelsCameraScopes() {
        val (a, b) = List(2) { CoroutineScope(Job()) }
        run(AudioRestrictionControllerImpl(a), 1)
        run(Camera2DeviceCache({ 0 }, b), 2)
        // Kinds 1 and 2 must each cancel the scope handed to their target.
        assertEquals(listOf(false, false), listOf(a.isActive, b.isActive))
    }

    @Test
    fun stopsExecutorsAndHandlerThread() {
        val many = ArrayList(List(3) { Executors.newSingleThreadExecutor().apply { execute { Thread.sleep(60_000) } } })
        val one = Executors.newCachedThreadPool()
        val thread = HandlerThread("t").apply { start() }
        run(many, 3)
        run(one, 5)
        run(thread, 4)
        // Each executor is kept busy with a one-minute sleep, yet all three must be terminated
        // once kind 3 returns. Kind 5 does the same for one pool, and kind 4 leaves the
        // HandlerThread stopped.
        assertEquals(listOf(true, true, true, true, false), many.map { it.isTerminated } + one.isTerminated + thread.isAlive)
    }

    @Test
    fun raisesPriorityAndInvokesLambda() {
        var seen = listOf<Any>()
        run(Runnable { seen += Process.getThreadPriority(Process.myTid()) }, 6)
        run({ seen += "called" }, 11)
        // Kind 6 runs the Runnable at audio priority, read from inside it; kind 11 invokes a plain
        // lambda.
        assertEquals(listOf(Process.THREAD_PRIORITY_AUDIO, "called"), seen)
    }

    @Test
    fun completesTheFuture() {
        val completer = CallbackToFutureAdapter.Completer<Any?>()
        run(completer, 7)
        // getNow gives the fallback 1 while the future is pending, so null shows kind 7 completed
        // it with null.
        assertEquals(null, completer.future.getNow(1))
    }

    @Test
    fun releasesDualProcessorAndClosesEdges() {
        val processor = DualSurfaceProcessor({ it.run() }, null)
        val edges = List(2) { SurfaceEdge() }
        run(processor, 8)
        run(DualSurfaceProcessorNode(edges.associateBy { it }), 9)
        run(DualSurfaceProcessorNode(null), 9)
        // Kind 8 releases processor.a; kind 9 closes every edge of the node, and a node with no
        // edges must not throw.
        assertEquals(listOf(true, true, true), listOf(processor.a.isReleased) + edges.map { it.isClosed })
    }

    @Test
    fun showsTheKeyboard() {
        run(View(app), 10)
        // Kind 10 must make the soft keyboard visible for the view.
        assertEquals(true, shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    @Test
    fun pausesThenStopsTheProcess() {
        val owner = ProcessLifecycleOwner(0, 0).also { run(it, 12) }
        // Kind 12 sends both pause and stop, leaving the process lifecycle at CREATED.
        assertEquals(listOf(true, true, Lifecycle.State.CREATED), listOf(owner.pauseSent, owner.stopSent, owner.state))
    }

    @Test
    fun endsWindowAreaSessionsAndSendsEmptyLayout() {
        val ended = ArrayList<Any?>()
        val session = object : WindowAreaSessionCallback {
            override fun onSessionStarted(session: RearDisplaySessionImpl) {}
            override fun onSessionEnded(t: Throwable?) { ended += t?.message }
        }
        run(WindowAreaPresentationSessionCallback { ended += it?.message }, 13)
        run(session, 14)
        run(WindowAreaControllerImpl.RearDisplaySessionConsumer(session), 15)
        run(Consumer<WindowLayoutInfo> { ended.add(it.displayFeatures) }, 16)
        val token = "Invalid WindowAreaInfo token"
        // Kinds 13 and 14 end with an error carrying the invalid-token message, kind 15 ends its
        // session with no error, and kind 16 sends a layout with no display features.
        assertEquals(listOf(token, token, null, emptyList<Any>()), ended)
    }

    @Test
    fun schedulesActiveContextsInsideTheGuard() {
        val store = EventStore(1000L)
        store.events.putAll(mapOf(TransportContext("a") to mutableListOf(1L), TransportContext("b") to mutableListOf()))
        val initializer = WorkInitializer(store, WorkScheduler(), SynchronizationGuard())
        run(initializer, 17)
        // Kind 17 schedules only the context with events, once; b, with none, is left out.
        assertEquals(mapOf(TransportContext("a") to 1), initializer.c.pending)
    }

    @Test
    fun removesListenerAndCompletesTransaction() {
        val listeners = mutableListOf<Any>("x", "y")
        run(ListenerRegistration(listeners, "x"), 18)
        val runner = TransactionRunner(AsyncQueue { it.run() }, RemoteStore(), { Tasks.forResult("done") })
        run(runner, 19)
        // Kind 18 removes x from the shared list; kind 19 runs the transaction on an inline queue
        // and completes its task with done.
        assertEquals(listOf(listOf("y"), "done"), listOf(listeners, runner.taskSource.task.result))
    }

    @Test
    fun installsAnswersAndSendsNullOtherwise() {
        run(app, 20)
        val asked = !shadowOf(Looper.getMainLooper()).isIdle
        val ids = FirebaseInstallations().also { run(it, 21) }
        val fid = ids.fid
        run(ids, 21)
        val events = mutableListOf<Any?>()
        run(object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun notImplemented() { events += "notImplemented" }
        }, 22)
        val views = PlatformViewsController().also { run(it, 24) }
        run(EventChannel.EventSink(events::add), -1)
        assertEquals(listOf(true, true, fid, false, listOf("notImplemented", null)),
            listOf(asked, fid != null, ids.fid, views.synchronizeToNativeViewHierarchy, events))
    }

    @Test
    fun sendsConnectivityOrNoneToTheSink() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = shadowOf(ShadowNetworkCapabilities.newInstance()).addTransportType(TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, shadowOf(caps).addCapability(NET_CAPABILITY_INTERNET))
        val sent = ArrayList<Any?>()
        val receiver = ConnectivityBroadcastReceiver(Connectivity(cm), sent::add)
        run(receiver, 23)
        shadowOf(cm).setActiveNetworkInfo(null)
        run(receiver, 23)
        // With Wi-Fi and internet capability the sink gets [wifi]; with no active network info it
        // gets [none].
        assertEquals(listOf(listOf("wifi"), listOf("none")), sent)
    }
}
