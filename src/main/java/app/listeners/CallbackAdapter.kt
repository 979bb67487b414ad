/*
 * Implements thirteen single-method callback interfaces in one class that holds a target and a
 * kind code. Each override casts target to the type it needs. The critical-section,
 * deferred-handler and task-continuation overrides also branch on kind, and any kind without an
 * explicit branch falls to the last branch of that method. The callbacks span camera screen flash,
 * IME content commits, transport scheduling, Crashlytics and Remote Config wiring, Firestore
 * transaction reads, Functions streaming, snapshot observers and Flutter key events. Which
 * override runs depends on the interface through which the caller holds the instance.
 */
package app.listeners

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.camera.core.ImageCapture
import androidx.camera.core.internal.ScreenFlashWrapper
import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.runtime.snapshots.tooling.SnapshotObserver
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.internal.InternalAuthProvider
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTaskProgress
import com.google.firebase.firestore.OnProgressListener
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.model.SnapshotVersion
import com.google.firebase.firestore.util.Assert
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableContext
import com.google.firebase.functions.PublisherStream
import com.google.firebase.functions.`PublisherStream$startStreaming$1$1`
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents

import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.util.ViewUtils

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

// Shared adapter for many single-method callbacks; [kind] selects the behaviour where one interface is reused.
class CallbackAdapter(val target: Any?, val kind: Int) : ViewUtils.ViewVisitor, ImageCapture.ScreenFlashListener,
    InputConnectionCompat.OnCommitContentListener, SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, OnCompleteListener<Any?>,
    SuccessContinuation<Any?, Any?>, Transformer<Any?, Any?>, ObserverHandle, KeyEventChannel.EventResponseHandler,
    BasicMessageChannel.Reply<Any?>, OnProgressListener<Any?> {
    /**
     * Checks the classes in the target array in order and returns true at the first one the view
     * is an instance of. An empty array, or no match, yields false.
     */
    override fun run(view: View): Boolean {
        var i = 0
        while (i < (target as Array<Class<*>>).size) {
            if ((target as Array<Class<*>>)[i].isInstance(view)) return true
            i++
        }
        return false
    }

    override fun onCompleted() {
        val wrapper = target as ScreenFlashWrapper
        // Holds the monitor of wrapper.b while it checks d and calls b(). A null d is only logged
        // as a warning, and b() still runs.
        synchronized(wrapper.b) {
            if (wrapper.d == null) androidx.camera.core.Logger.w(
                "ScreenFlashWrapper",
                "apply: pendingListener is null!"
            )
            wrapper.b()
        }
    }

    /**
     * Kind 3 returns the loaded client metrics. Kind 4 resets them through the uploader's i and
     * returns null. Kind 5 returns cleanUp's result. Any other kind treats target as a
     * WorkInitializer.
     */
    override fun execute(): Any? {
        if (kind == 3) {
            return (target as ClientHealthMetricsStore).loadClientMetrics()
        } else if (kind == 4) {
            (target as Uploader).i.resetClientMetrics()
            return null
        } else if (kind == 5) return (target as EventStore).cleanUp()
        // Each active context loaded from b is scheduled through c with 1 as the second argument.
        // An empty list schedules nothing, and null is still returned.
        for (context in (target as WorkInitializer).b.loadActiveContexts()) target.c.schedule(
            context, 1
        )
        return null
    }

    override fun handle(provider: Provider<Any?>) {
        // Kind 7 stores the now-available native component in the proxy's b. Kind 8 subscribes the
        // Crashlytics listener to rollouts state under the name "firebase". Any other kind wires
        // up auth credentials.
        if (kind == 7) {
            val composite = target as CrashlyticsNativeComponentDeferredProxy?
            Logger.getLogger().d("Crashlytics native component now available.")
            composite!!.b.set(provider.get() as CrashlyticsNativeComponent)
        } else if (kind == 8) {
            (provider.get() as FirebaseRemoteConfigInterop).registerRolloutsStateSubscriber(
                "firebase", target as CrashlyticsRemoteConfigListener?
            )
            Logger.getLogger().d("Registering RemoteConfig Rollouts subscriber")
        } else {
            val credentialsProvider = target as FirebaseAuthCredentialsProvider
            // The provider's own monitor is held across storing b, calling b() and adding listener
            // a. If provider.get() returned null, b!! throws after b has already been stored.
            synchronized(credentialsProvider) {
                credentialsProvider.b = provider.get() as InternalAuthProvider?
                credentialsProvider.b()
                credentialsProvider.b!!.addIdTokenListener(credentialsProvider.a)
            }
        }
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat?,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        var extras = opts
        // On API 25 and later, when the read-URI grant flag is set, permission is requested first,
        // and a failure refuses the commit with false. The platform object is then put into a copy
        // of opts, so the caller's bundle stays unmodified. Without the flag, or on older APIs,
        // opts is passed through as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo!!.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentUri = inputContentInfo!!.unwrap() as Parcelable
            extras = if (opts == null) Bundle() else Bundle(opts)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentUri)
        }

        // The clip carries the content URI and the payload is marked as coming from the input
        // method. True is returned only when performReceiveContent returns null, meaning the view
        // consumed all of the content.
        val clip = ClipData(inputContentInfo!!.description, ClipData.Item(inputContentInfo.getContentUri()))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(inputContentInfo.getLinkUri())
            .setExtras(extras).build()
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    override fun onComplete(task: Task<Any?>) {
        val publisherStream = target as PublisherStream
        // If fetching the callable context failed, b receives an INTERNAL
        // FirebaseFunctionsException that wraps the cause, and no request is sent.
        if (!task.isSuccessful()) {
            publisherStream.b(FirebaseFunctionsException("Error retrieving context", FirebaseFunctionsException.Code.INTERNAL, null, task.exception))
            return
        }

        val context = task.result as HttpsCallableContext?
        val client = publisherStream.c.apply(publisherStream.d)
        // The body is a JSON object whose single "data" key holds the input encoded by e.
        val postBody = RequestBody.create(
            MediaType.parse("application/json"),
            JSONObject(mapOf("data" to publisherStream.e.encode(publisherStream.b))).toString()
        )

        val request = Request.Builder().url(publisherStream.a).post(postBody)
        // Accept: text/event-stream asks the endpoint for a server-sent event stream instead of a
        // single JSON reply.
        request.header("Accept", "text/event-stream")
        request.header("Content-Type", "application/json")

        // Each credential header is added only when the context supplies that token. A null
        // context sends the request with none of the three headers.
        if (context != null) {
            val token = context.authToken
            if (token != null) {
                request.header("Authorization", "Bearer $token")
            }

            val iid = context.instanceIdToken
            if (iid != null) {
                request.header("Firebase-Instance-ID-Token", iid)
            }

            val appCheck = context.appCheckToken
            if (appCheck != null) {
                request.header("X-Firebase-AppCheck", appCheck)
            }
        }

        val httpCall =
            client.newCall(request.build())
        // The call is stored in i before enqueue, so the field is already set when the
        // asynchronous callback runs.
        publisherStream.i = httpCall
        httpCall.enqueue(`PublisherStream$startStreaming$1$1`(publisherStream))
    }

    override fun dispose() {
        val observer = target as SnapshotObserver
        // Removes the observer from the global persistent list under the snapshot lock. An empty
        // result is stored as null, so the field returns to null after the last observer is
        // disposed. Disposing when the field is already null leaves it null.
        synchronized(SnapshotKt.getLock()) {
            var remaining: PersistentList<SnapshotObserver>? = null
            var observers = SnapshotObserverKt.a
            if (observers != null) {
                remaining = observers.remove(observer)
            }
            observers = if (remaining == null || remaining.isEmpty()) null else remaining
            SnapshotObserverKt.a = observers
        }
    }

    override fun then(
        task: Task<Any?>
    ): Any? {
        // Kind 9 runs the runnable without looking at the task and returns an already completed
        // null task.
        if (kind == 9) {
            (target as Runnable?)!!.run()
            return Tasks.forResult(null as Any?)
        } else if (kind == 10) {
            // Kind 10 applies the success continuation only on success. Otherwise it propagates
            // the task's exception, or cancellation when the task has no exception.
            if (task.isSuccessful()) {
                return (target as SuccessContinuation<Any?, Any?>).then(task.result)
            } else if (task.exception != null) {
                return Tasks.forException<Any?>(task.exception!!)
            } else {
                return Tasks.forCanceled<Any?>()
            }
        }
        // Kind 12 records the version of each document read in the transaction. Found documents
        // use their version and missing ones use NONE. A key that was read earlier must come back
        // unchanged: a document first read at version 5 and read again at 5 is skipped, but a
        // second read at 6 throws ABORTED. The task itself is returned unchanged.
        if (kind == 12) {
            val transaction = target as Transaction?
            if (task.isSuccessful()) {
                val documents = task.result as List<MutableDocument>
                for (updatedDoc in documents) {
                    val updateTime: SnapshotVersion
                    if (updatedDoc.isFoundDocument()) {
                        updateTime = updatedDoc.version
                    } else if (updatedDoc.isNoDocument()) {
                        updateTime = SnapshotVersion.NONE
                    } else {
                        throw Assert.fail("Unexpected document type in transaction: $updatedDoc")
                    }

                    val docVersions = transaction!!.b
                    if (docVersions.containsKey(updatedDoc.getKey())) {
                        val existingVersion = docVersions.get(updatedDoc.getKey()) as SnapshotVersion
                        if (existingVersion.equals(updatedDoc.getVersion())) {
                            continue
                        } else {
                            throw FirebaseFirestoreException(
                                "Document version changed between two reads.",
                                FirebaseFirestoreException.Code.ABORTED
                            )
                        }
                    } else {
                        docVersions.put(updatedDoc.getKey(), updateTime)
                    }
                }
            }
            return task
        }
        // Other kinds ignore the incoming task and return the result of the task held in target.
        // Task.getResult throws if that task has not completed.
        return (target as Task<*>).result as FirebaseRemoteConfigInfo?
    }

    override fun then(result: Any?): Task<Any?> {
        // Ignores the incoming result and returns an already completed task holding the fetch
        // response from target.
        return Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse?)
    }

    override fun apply(input: Any?): Any? {
        // Encodes the session event with the shared encoder and returns its UTF-8 bytes. A null
        // input throws at !!.
        val event = input as SessionEvent?
        val log = SessionEvents.SESSION_EVENT_ENCODER.encode(event!!)
        Log.d("EventGDTLogger", "Session Event Type: " + event.eventType.name)
        return log.toByteArray(Charsets.UTF_8)
    }

    override fun reply(message: Any?) {
        // A null message, or one whose "handled" field cannot be read as a boolean, counts as not
        // handled. The handler is still notified with false.
        var isHandled = false
        if (message != null) {
            try {
                val json = message as JSONObject?
                isHandled = json!!.getBoolean("handled")
            } catch (e: JSONException) {
                io.flutter.Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            }
        }

        val handler = target as KeyEventChannel.EventResponseHandler?
        handler!!.onFrameworkResponse(isHandled)
    }

    override fun onFrameworkResponse(isEventHandled: Boolean) {
        val callback = target as KeyboardManager.Responder.OnKeyEventHandledCallback?
        callback!!.onKeyEventHandled(isEventHandled)
    }

    override fun onProgress(o: Any?) {
        // Sends each bundle-load progress snapshot to the Flutter event sink as it arrives.
        val progress = o as LoadBundleTaskProgress?
        val eventSink = target as EventChannel.EventSink?
        eventSink!!.success(progress)
    }
}
