/*
 * Runs one deferred callback chosen by an integer code. run() switches on kind, casts target and
 * argument to the types that code expects, and makes one call or a short sequence on camera,
 * window, webview, Firebase and Flutter plugin objects. The two constructor values hold all the
 * state. Callers must pair each kind with a target and argument of the matching types, because a
 * mismatch surfaces as a cast failure only when run() executes, not at construction. Kinds 0 to 28
 * have their own branches, and every other value falls to the JavaScript channel branch.
 */
package app.callbacks

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.media.AudioManager
import android.media.ImageWriter
import android.net.Uri
import android.view.Surface

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.d
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.camera.camera2.adapter.CameraUseCaseAdapter
import androidx.camera.camera2.impl.UseCaseThreads
import androidx.camera.camera2.pipe.Request
import androidx.camera.core.CameraState
import androidx.camera.core.SessionConfig
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.internal.b_2
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.a_2
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult
import androidx.window.area.RearDisplaySessionImpl
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification

import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver

import es.antonborri.home_widget.HomeWidgetBackgroundService

import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import io.flutter.plugins.webviewflutter.i

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Runs one of several deferred callbacks, selected by [kind], on [target] with [argument].
class CallbackRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Invokes a method on the widget service's Flutter channel, passing the argument
            // through as a nullable list.
            0 -> (target as HomeWidgetBackgroundService).channel.invokeMethod("", argument as List<*>?)
            // Adds to the activity's lifecycle the observer built by d from 0, the back-press
            // dispatcher and the activity itself.
            1 -> (target as ComponentActivity).lifecycle.addObserver(d(0, argument as OnBackPressedDispatcher, target))
            2 -> (target as TrustedWebActivityServiceConnectionPool).b.remove(argument as Uri?)
            3 -> (target as Consumer<CameraState>).accept(argument as CameraState)
            // The abort is reported with -1 as the sequence id, because no real id is available in
            // this branch.
            4 -> (target as CameraUseCaseAdapter.CaptureCallbackContainer).getCaptureCallback().onCaptureSequenceAborted(argument as CameraCaptureSession?, -1)
            5 -> (target as Request.Listener).onAborted(argument as Request)
            // Releases the Surface first and the SurfaceTexture second.
            6 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            // The thread-local flag f is true only while the runnable runs. remove() sits in
            // finally, so the flag is cleared even if the runnable throws, and a reused thread
            // does not carry a stale true into later work.
            7 -> {
                val runnable = argument as Runnable?
                val inUseCaseThread: ThreadLocal<Boolean> = (target as UseCaseThreads).f
                inUseCaseThread.set(true)
                try {
                    runnable!!.run()
                } finally {
                    inUseCaseThread.remove()
                }
            }
            // Cancels the two scopes held by the Ref holders in order. A scope without a Job makes
            // cancel() throw, and that would leave the second scope running.
            8 -> {
                ((target as Ref.ObjectRef<*>).element as CoroutineScope).cancel()
                ((argument as Ref.ObjectRef<*>).element as CoroutineScope).cancel()
            }
            // The latch is counted down in finally, so a thread waiting on it is released even
            // when the runnable throws. A null runnable fails at !! inside the try, and the latch
            // is still counted down.
            9 -> {
                val runnable = target as Runnable?
                val latch = argument as CountDownLatch?
                try {
                    runnable!!.run()
                } finally {
                    latch!!.countDown()
                }
            }
            10 -> (target as ImageWriter.OnImageReleasedListener).onImageReleased(argument as ImageWriter?)
            // Builds an input surface for a request. The processor's counter e is bumped first. A
            // SurfaceTexture is then created over the texture that processor.a picks for the
            // primary or secondary input, and its buffer is sized to the request's resolution (for
            // example 1920 by 1080). The texture is wrapped in a Surface and handed to the
            // request, with a_2 holding the processor, texture and surface.
            11 -> {
                val processor = target as DualSurfaceProcessor
                processor.e++
                val request = argument as SurfaceRequest
                val isPrimary = request.isPrimary()
                val textureName: Int = processor.a.getTextureName(isPrimary)
                val surfaceTexture = SurfaceTexture(textureName)
                surfaceTexture.setDefaultBufferSize(request.getResolution().getWidth(),
                        request.getResolution().getHeight())
                val surface = Surface(surfaceTexture)
                request.provideSurface(surface, processor.c,
                        a_2(processor, surfaceTexture, surface))
                // The primary texture is kept in i. The secondary one is kept in j and also gets
                // the processor as its frame-available listener on d, so only the secondary
                // texture receives a listener in this branch.
                if (request.isPrimary()) processor.i = surfaceTexture else {
                    processor.j = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.d)
                }
            }
            // Gets the output's Surface, passing b_2(1, processor, output) as the listener. The
            // surface is registered with processor.a and stored in h keyed by the output.
            12 -> {
                val processor = target as DualSurfaceProcessor
                val output = argument as SurfaceOutput
                val listener = b_2(1, processor, output)
                val surface = output.getSurface(processor.c, listener)
                processor.a.registerOutputSurface(surface)
                processor.h.put(output, surface)
            }
            13 -> {
                // Starts from an empty set, so a null group still calls the listener, just with no
                // features.
                val features = HashSet<GroupableFeature>()
                val group = target as ResolvedFeatureGroup?
                if (group != null) features.addAll(group.features)
                (argument as SessionConfig).featureSelectionListener.accept(features)
            }
            14 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            // Offers the runnable to queue d and drains only if the offer succeeds. A false return
            // throws IllegalStateException instead of silently dropping the runnable.
            15 -> if ((target as DispatchQueue).d.offer(argument as Runnable)) target.drainQueue() else throw IllegalStateException("cannot enqueue any more runnables")
            16 -> {
                // The static field is set before the condition variable opens, so threads blocked
                // on it see the AudioManager once they resume.
                AudioManagerCompat.a = (target as Context).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                (argument as ConditionVariable).open()
            }
            17 -> (target as WebViewCompat.WebViewStartUpCallback).onSuccess(argument as WebViewStartUpResult?)
            18 -> (target as WindowAreaControllerImpl.RearDisplaySessionConsumer).b.onSessionStarted(argument as RearDisplaySessionImpl)
            19 -> (target as ExtensionEmbeddingBackend.SplitListenerWrapper).c.accept(argument as ArrayList<SplitInfo>)
            // Passing false as needsReschedule tells JobScheduler not to retry this job.
            20 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters?, false)
            21 -> (target as RemovalListener<Any?, Any?>).onRemoval(argument as RemovalNotification<Any?, Any?>?)
            22 -> (target as ConnectivityBroadcastReceiver).b.success(argument as ArrayList<*>?)
            // Kinds 23 to 28 delegate to static helpers on the plugin classes. Kind 24 passes the
            // argument first and the target second, which is the reverse of the other helpers.
            23 -> FlutterFirebaseAuthPlugin.p(target as FlutterFirebaseAuthPlugin, argument as TaskCompletionSource<Void?>?)
            24 -> FlutterFirebaseCorePlugin.g(argument as TaskCompletionSource<Map<String, Any?>?>?, target as String)
            25 -> FirebaseRemoteConfigPlugin.h(target as FirebaseRemoteConfigPlugin, argument as TaskCompletionSource<Void?>?)
            26 -> (target as EventChannel.EventSink).success(argument as ArrayList<*>?)
            27 -> FlutterFirebaseFirestorePlugin.j(target as FlutterFirebaseFirestorePlugin, argument as TaskCompletionSource<Void?>?)
            28 -> FlutterFirebaseFirestorePlugin.s(target as Boolean?, argument as GeneratedAndroidFirebaseFirestore.Result<Void?>)
            else -> (target as JavaScriptChannel).b.postMessage(target, argument as String, i(0))
        }
    }
}
