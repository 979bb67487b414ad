/*
 * Runs CallbackRunnable once per case, with a kind, a target and an argument. Each case records
 * what reaches a receiver or what state the target is left in, so every expected value traces back
 * to the kind that produced it.
 */
package app

import android.content.*
import android.graphics.*
import android.hardware.camera2.CameraCaptureSession
import android.media.ImageWriter
import android.net.*
import android.os.IBinder
import android.util.Size
import android.view.Surface
import androidx.activity.*
import androidx.browser.trusted.*
import androidx.camera.camera2.adapter.*
import androidx.camera.camera2.impl.UseCaseThreads
import androidx.camera.camera2.pipe.Request
import androidx.camera.core.*
import androidx.camera.core.featuregroup.*
import androidx.camera.core.featuregroup.impl.*
import androidx.camera.core.featuregroup.impl.feature.*
import androidx.camera.core.processing.concurrent.*
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.audio.*
import androidx.media3.common.util.*
import androidx.webkit.*
import androidx.window.area.*
import androidx.window.embedding.*
import app.callbacks.CallbackRunnable
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.gms.tasks.*
import com.google.common.cache.*
import dev.fluttercommunity.plus.connectivity.*
import es.antonborri.home_widget.*
import io.flutter.plugin.common.*
import io.flutter.plugins.firebase.auth.*
import io.flutter.plugins.firebase.firebaseremoteconfig.*
import io.flutter.plugins.firebase.firestore.*
import io.flutter.plugins.webviewflutter.*
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

// CallbackRunnable's kinds, each run on a target and an argument made here.
@RunWith(RobolectricTestRunner::class)
class CallbackRunnableTest {
    private val app = RuntimeEnvironment.getApplication()

    // The order is kind, target, argument; CallbackAdapter takes its kind second.
    private fun run(k: Int, t: Any?, a: Any?) = CallbackRunnable(k, t, a).run()

    @Test
    fun deliversValuesToReceivers() {
        val got = ArrayList<Any?>()
        // The messenger records channel, method and arguments for every call, so both the
        // home-widget and JavaScript cases land in got.
        val m = BinaryMessenger().apply { flutterSide = { c, call -> got.addAll(listOf(c, call.method, call.arguments)) } }
        run(0, HomeWidgetBackgroundService(MethodChannel(m, "x")), listOf(1))
        val pool = TrustedWebActivityServiceConnectionPool()
        pool.b[Uri.EMPTY] = object : ServiceConnection {
            override fun onServiceConnected(n: ComponentName?, s: IBinder?) {}
            override fun onServiceDisconnected(n: ComponentName?) {}
        }
        // Kind 2 is expected to drop the connection stored for the given URI, leaving pool.b
        // empty.
        run(2, pool, Uri.EMPTY)
        val v = listOf(CameraState(), Request(), Typeface.DEFAULT, WebViewStartUpResult(), RearDisplaySessionImpl(),
            arrayListOf(SplitInfo()), RemovalNotification.create("k", "v", RemovalCause.EXPLICIT), arrayListOf("wifi"))
        run(3, androidx.core.util.Consumer<CameraState> { got.add(it) }, v[0])
        run(5, Request.Listener { got.add(it) }, v[1])
        run(14, ResourcesCompat.FontCallback { got.add(it) }, v[2])
        run(17, WebViewCompat.WebViewStartUpCallback { got.add(it) }, v[3])
        run(18, WindowAreaControllerImpl.RearDisplaySessionConsumer(object : WindowAreaSessionCallback {
            override fun onSessionStarted(session: RearDisplaySessionImpl) { got.add(session) }
            override fun onSessionEnded(t: Throwable?) {}
        }), v[4])
        run(19, ExtensionEmbeddingBackend.SplitListenerWrapper { got.add(it) }, v[5])
        run(21, RemovalListener<Any?, Any?> { got.add(it) }, v[6])
        val sink = EventChannel.EventSink { got.add(it) }
        run(22, ConnectivityBroadcastReceiver(Connectivity(app.getSystemService(ConnectivityManager::class.java)!!), sink), v[7])
        run(26, sink, v[7])
        run(4, CameraUseCaseAdapter.CaptureCallbackContainer(object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureSequenceAborted(s: CameraCaptureSession?, id: Int) { got.add(id) }
        }), null)
        run(10, ImageWriter.OnImageReleasedListener { got.add(it) }, null)
        run(99, JavaScriptChannel("js", JavaScriptChannelApi(m)), "hi")
        // The expected list reads as follows: channel x with its method and [1] from kind 0, v's
        // eight values in order from kinds 3 to 22, and v[7] again from kind 26. Then come -1 from
        // the aborted sequence, null from the image listener, the JavaScript call, and the pool's
        // final size 0.
        assertEquals(listOf("x", "", listOf(1)) + v + listOf(v[7], -1, null, "js", "postMessage", "hi", 0), got + pool.b.size)
    }

    @Test
    fun backPressObserverOnCreate() {
        val c = Robolectric.buildActivity(ComponentActivity::class.java)
        val d = OnBackPressedDispatcher()
        run(1, c.get(), d)
        assertEquals(null, d.invoker)
        // Kind 1 leaves the dispatcher untouched while the activity is not created; once created,
        // the invoker is that activity's onBackInvokedDispatcher.
        assertEquals(c.create().get().onBackInvokedDispatcher, d.invoker)
    }

    @Test
    fun releasesSurfaceThenTexture() {
        var valid: Boolean? = null
        lateinit var surface: Surface
        val texture = object : SurfaceTexture(0) { override fun release() { valid = surface.isValid } }
        surface = Surface(texture)
        run(6, surface, texture)
        // The texture records the surface's validity when it is released, so false shows kind 6
        // released the surface first.
        assertEquals(false, valid)
    }

    @Test
    fun guardsUndoneOnThrow() {
        val t = UseCaseThreads()
        var flag: Boolean? = null
        assertThrows(Exception::class.java) { run(7, t, Runnable { flag = t.f.get(); error("x") }) }
        val latch = CountDownLatch(1)
        assertThrows(Exception::class.java) { run(9, Runnable { error("x") }, latch) }
        // Both kinds let the exception through but undo their work: kind 7 sets t.f to true only
        // while the runnable runs, and kind 9 still counts the latch down to 0.
        assertEquals(listOf(true, null, 0L), listOf(flag, t.f.get(), latch.count))
    }

    @Test
    fun cancelsBothScopes() {
        val refs = List(2) { Ref.ObjectRef<CoroutineScope>().apply { element = CoroutineScope(Job()) } }
        run(8, refs[0], refs[1])
        // Kind 8 cancels the scope held in each ref.
        assertEquals(listOf(false, false), refs.map { it.element.isActive })
    }

    @Test
    fun dualProcessorSurfaces() {
        val p = DualSurfaceProcessor(Runnable::run, null)
        val r = listOf(true, false).map { SurfaceRequest(Size(4, 3), it) }
        r.forEach { run(11, p, it) }
        val s = Surface(SurfaceTexture(3))
        val o = SurfaceOutput(s)
        run(12, p, o)
        // Two requests leave e at 2, i and j distinct, and each request with a surface; the output
        // then maps to its surface in h, and that surface is in a's output list.
        assertEquals(listOf(2, true, s, true), listOf(p.e, p.i != p.j && r.all { it.surface != null }, p.h[o], s in p.a.outputSurfaces))
    }

    @Test
    fun featureSelection() {
        val got = ArrayList<Set<*>>()
        val f = GroupableFeature(FeatureTypeInternal.FPS_RANGE)
        for (g in listOf(ResolvedFeatureGroup(listOf(f)), null)) run(13, g, SessionConfig { got += it })
        // Kind 13 gives the callback the group's features, or an empty set when there is no group.
        assertEquals(listOf(setOf(f), setOf()), got)
    }

    @Test
    fun enqueueAndDrainOrRefuse() {
        val q = DispatchQueue(1)
        var ran = 0
        run(15, q, Runnable { ran++ })
        q.d.offer(Runnable { ran++ })
        assertThrows(IllegalStateException::class.java) { run(15, q, Runnable { ran++ }) }
        // The first runnable runs at once. With another already queued in d, kind 15 throws
        // IllegalStateException and runs neither, so ran stays 1 and d keeps one item.
        assertEquals(listOf(1, 1), listOf(ran, q.d.size))
    }

    @Test
    fun setsAudioManagerThenOpens() {
        val cv = ConditionVariable()
        var early: Boolean? = null
        run(16, object : ContextWrapper(app) {
            override fun getSystemService(name: String) = super.getSystemService(name).also { early = cv.isOpen }
        }, cv)
        // getSystemService must be called while the condition is still closed; afterwards
        // AudioManagerCompat.a holds the audio service and the condition is open.
        assertEquals(listOf(false, app.getSystemService(Context.AUDIO_SERVICE), true), listOf(early, AudioManagerCompat.a, cv.isOpen))
    }

    @Test
    fun jobFinishesWithoutReschedule() {
        val j = Robolectric.setupService(JobInfoSchedulerService::class.java)
        run(20, j, null)
        // Kind 20 ends the job without asking for a reschedule.
        assertEquals(listOf(true, false), Shadows.shadowOf(j).run { listOf(isJobFinished, isRescheduleNeeded) })
    }

    @Test
    fun firebaseCompletions() {
        val s = List(4) { TaskCompletionSource<Any?>() }
        run(23, FlutterFirebaseAuthPlugin(), s[0])
        run(25, FirebaseRemoteConfigPlugin(), s[1])
        run(27, FlutterFirebaseFirestorePlugin(), s[2])
        run(24, "app", s[3])
        var ok = false
        run(28, true, GeneratedAndroidFirebaseFirestore.Result<Void?> { ok = true })
        // Kinds 23, 25 and 27 complete their sources; kind 24 completes with a map naming the app;
        // kind 28 answers the Result and turns Firestore logging on.
        assertEquals(listOf(true, true, true, true, mapOf("name" to "app"), true, true),
            s.map { it.task.isSuccessful() } + listOf(s[3].task.result, ok, FlutterFirebaseFirestorePlugin.loggingEnabled))
    }
}
