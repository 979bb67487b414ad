/*
 * Tests one adapter method per test. Each test passes library objects made under Robolectric
 * through the adapter, then compares the state left behind. Several observed values are usually
 * packed into one list, so a single assertEquals covers them in the order listed.
 */
package app

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.camera.core.ImageCapture
import androidx.camera.core.internal.ScreenFlashWrapper
import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList
import androidx.compose.runtime.snapshots.tooling.*
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.listeners.CallbackAdapter
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.datatransport.runtime.scheduling.persistence.*
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.*
import com.google.firebase.auth.internal.InternalAuthProvider
import com.google.firebase.crashlytics.internal.*
import com.google.firebase.firestore.*
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.model.*
import com.google.firebase.functions.*
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.*
import io.flutter.embedding.android.KeyboardManager
import io.flutter.plugin.common.EventChannel
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

// CallbackAdapter's callbacks, each built with its target and kind.
@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun runMatchesClass() {
        val view = TextView(ctx)
        // Kind 0 run(view) is expected true only when some class in the array matches the
        // TextView: Button plus TextView gives true, Button alone false, an empty array false.
        assertEquals(listOf(true, false, false), listOf(arrayOf(Button::class.java, TextView::class.java), arrayOf(Button::class.java), arrayOf<Class<*>>())
            .map { CallbackAdapter(it, 0).run(view) })
    }

    @Test
    fun onCompleted() {
        val wrapper = ScreenFlashWrapper()
        var done = 0
        wrapper.d = ImageCapture.ScreenFlashListener { done++ }
        CallbackAdapter(wrapper, 0).onCompleted()
        // The listener must run exactly once, and wrapper.d must be null afterwards.
        assertEquals(listOf(1, null), listOf(done, wrapper.d))
    }

    @Test
    fun execute() {
        val guard = SynchronizationGuard()
        val metrics = ClientHealthMetricsStore().apply { droppedEvents["a"] = 3 }
        // Kind 3 on the metrics store returns a map equal to its dropped-event counts.
        assertEquals(mapOf("a" to 3L), guard.runCriticalSection(CallbackAdapter(metrics, 3)))
        // Kind 4 on an Uploader returns null; the size check below expects the wrapped metrics
        // emptied by then.
        assertEquals(null, guard.runCriticalSection(CallbackAdapter(Uploader(metrics), 4)))
        val store = EventStore(1000)
        val live = TransportContext("live")
        store.events[live] = mutableListOf(0L, System.currentTimeMillis())
        store.events[TransportContext("empty")] = mutableListOf()
        // The live context holds a timestamp of 0 and a current one, and the other context holds
        // none; kind 5 on this store is expected to return 1.
        assertEquals(listOf(1, 0), listOf(guard.runCriticalSection(CallbackAdapter(store, 5)), metrics.droppedEvents.size))
        val scheduler = WorkScheduler()
        guard.runCriticalSection(CallbackAdapter(WorkInitializer(store, scheduler, guard), 6))
        // Kind 6 runs the WorkInitializer inside the guard; only live, the context still holding
        // events, ends up pending, scheduled once.
        assertEquals(mapOf(live to 1), scheduler.pending)
    }

    @Test
    fun handle() {
        val proxy = CrashlyticsNativeComponentDeferredProxy()
        val component = CrashlyticsNativeComponent()
        CallbackAdapter(proxy, 7).handle { component }
        val interop = FirebaseRemoteConfigInterop()
        val listener = CrashlyticsRemoteConfigListener()
        CallbackAdapter(listener, 8).handle { interop }
        val creds = FirebaseAuthCredentialsProvider()
        val auth = InternalAuthProvider("u1")
        CallbackAdapter(creds, 0).handle { auth }
        // Kind 7 puts the lambda's component in proxy.b. Kind 8 subscribes the listener under
        // firebase. Kind 0 on the credentials provider keeps the auth provider and its user u1,
        // and adds creds.a to that provider's listeners.
        assertSame(component, proxy.b.get())
        assertEquals(listOf(listOf(listener), auth, "u1", listOf(creds.a)), listOf(interop.subscribers["firebase"], creds.b, creds.user, auth.listeners))
    }

    @Test
    fun onCommitContent() {
        var got: ContentInfo? = null
        val view = View(ctx).apply { setOnReceiveContentListener(arrayOf("image/*")) { _, p -> got = p; null } }
        val uri = Uri.parse("content://a/1")
        val info = InputContentInfoCompat(uri, ClipDescription("img", arrayOf("image/png")), Uri.parse("https://l"))
        val opts = Bundle().apply { putString("k", "v") }
        val key = "androidx.core.view.extra.INPUT_CONTENT_INFO"
        // Kind 0 hands the committed content to the view's receive-content listener and reports
        // true.
        assertEquals(true, CallbackAdapter(view, 0).onCommitContent(info, 1, opts))
        val c = got!!
        // The payload carries the input-method source, the content URI, the link URI and a copy of
        // the extras with the wrapped info under key; the caller's opts must not gain that key.
        assertEquals(listOf(ContentInfo.SOURCE_INPUT_METHOD, uri, "https://l", "v", info.unwrap(), false),
            listOf(c.source, c.clip.getItemAt(0).uri, c.linkUri.toString(), c.extras!!.getString("k"), c.extras!!.get(key), opts.containsKey(key)))
        val denied = object : InputContentInfoCompat(uri, info.description, null) { override fun requestPermission() = throw SecurityException() }
        // A requestPermission that throws SecurityException must yield false rather than an
        // exception, and so must a View with no receive-content listener.
        assertEquals(listOf(false, false), listOf(CallbackAdapter(view, 0).onCommitContent(denied, 1, opts), CallbackAdapter(View(ctx), 0).onCommitContent(info, 0, opts)))
    }

    @Test
    fun onComplete() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            val stream = PublisherStream(server.url("/f").toString(), mapOf("x" to 1), HttpsCallOptions(5), OkHttpClient())
            val failure = Exception()
            CallbackAdapter(stream, 0).onComplete(Tasks.forException(failure))
            // A failed token task becomes an INTERNAL error caused by the original exception, and
            // no call is made: stream.i stays null and the server sees no request.
            assertEquals(listOf(FirebaseFunctionsException.Code.INTERNAL, failure, null, 0), listOf(stream.error!!.code, stream.error!!.cause, stream.i, server.requestCount))
            CallbackAdapter(stream, 0).onComplete(Tasks.forResult<Any?>(HttpsCallableContext("t", null, "ac")))
            val req = server.takeRequest()
            // Tokens t, none and ac lead to one POST asking for an event stream, with Bearer t, no
            // instance-id header, the app-check header, the data wrapped under data, and stream.i
            // executed.
            assertEquals(listOf("POST", "text/event-stream", "Bearer t", null, "ac", "{\"data\":{\"x\":1}}", true),
                listOf(req.method, req.getHeader("Accept"), req.getHeader("Authorization"), req.getHeader("Firebase-Instance-ID-Token"),
                    req.getHeader("X-Firebase-AppCheck"), req.body.readUtf8(), stream.i!!.isExecuted))
        }
    }

    @Test
    fun dispose() {
        val a = object : SnapshotObserver {}
        val b = object : SnapshotObserver {}
        SnapshotObserverKt.a = PersistentList(listOf(a, b))
        CallbackAdapter(a, 0).dispose()
        // Disposing an observer removes only it; removing the last one leaves null rather than an
        // empty list.
        assertEquals(listOf(b), SnapshotObserverKt.a)
        CallbackAdapter(b, 0).dispose()
        assertEquals(null, SnapshotObserverKt.a)
    }

    @Test
    fun then() {
        var ran = 0
        val t9 = CallbackAdapter(Runnable { ran++ }, 9).then(Tasks.forResult(1)) as Task<*>
        val next = CallbackAdapter(SuccessContinuation<Any?, Any?> { Tasks.forResult("$it!") }, 10)
        val err = Exception()
        val t = listOf(Tasks.forResult<Any?>("r"), Tasks.forException(err), Tasks.forCanceled()).map { next.then(it) as Task<*> }
        // Kind 9 runs the Runnable once and gives a successful task holding null. Kind 10 maps r
        // to r!, keeps a failure's exception, and leaves a cancelled task cancelled.
        assertEquals(listOf(1, true, null, "r!", err, true), listOf(ran, t9.isSuccessful(), t9.result, t[0].result, t[1].exception, t[2].isCanceled))
        val tx = Transaction()
        val read = Tasks.forResult<Any?>(listOf(MutableDocument("k1", SnapshotVersion(1), true), MutableDocument("k2", SnapshotVersion(5), false)))
        assertSame(read, CallbackAdapter(tx, 12).then(read))
        // Kind 12 records each read document's version in tx.b and returns the same task; the
        // document built with false is recorded as NONE despite its version 5.
        assertEquals(mapOf("k1" to SnapshotVersion(1), "k2" to SnapshotVersion.NONE), tx.b)
        val e = runCatching { CallbackAdapter(tx, 12).then(Tasks.forResult<Any?>(listOf(MutableDocument("k1", SnapshotVersion(2), true)))) }
        // Reading k1 again at version 2 after version 1 was recorded makes kind 12 throw ABORTED.
        assertEquals(FirebaseFirestoreException.Code.ABORTED, (e.exceptionOrNull() as FirebaseFirestoreException).code)
        val info = FirebaseRemoteConfigInfo()
        val response = ConfigFetchHandler.FetchResponse()
        // Kind 0 on a finished task returns its result whatever it is given; on a FetchResponse it
        // returns a task holding the response.
        assertEquals(listOf(info, response), listOf(CallbackAdapter(Tasks.forResult(info), 0).then(read), CallbackAdapter(response, 0).then(null as Any?).result))
    }

    @Test
    fun applyEncodes() {
        val bytes = CallbackAdapter(null, 0).apply(SessionEvent(EventType.SESSION_START, "s1")) as ByteArray
        // SESSION_START is written as event type 1, with the session id nested under session_data,
        // as UTF-8 bytes.
        assertEquals("{\"event_type\":1,\"session_data\":{\"session_id\":\"s1\"}}", String(bytes, Charsets.UTF_8))
    }

    @Test
    fun reply() {
        val got = ArrayList<Boolean>()
        val adapter = CallbackAdapter(CallbackAdapter(KeyboardManager.Responder.OnKeyEventHandledCallback { got.add(it) }, 0), 0)
        listOf(JSONObject("{\"handled\":true}"), null, JSONObject("{}")).forEach { adapter.reply(it) }
        // The nested adapter passes on the handled field: true when it is true, false for a null
        // reply or one without the field.
        assertEquals(listOf(true, false, false), got)
    }

    @Test
    fun onProgress() {
        val sent = ArrayList<Any?>()
        val progress = LoadBundleTaskProgress()
        CallbackAdapter(EventChannel.EventSink { sent.add(it) }, 0).onProgress(progress)
        // The progress object reaches the sink once, unchanged.
        assertEquals(listOf(progress), sent)
    }
}
