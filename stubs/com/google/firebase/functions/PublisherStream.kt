// Stand-in for Cloud Functions' streaming call (a cloud service): the stream's url a, payload b, client c with options d,
// serializer e and call i; the callback reads the server-sent events into the stream's result or ends it with an error.
package com.google.firebase.functions

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.function.Function
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class HttpsCallOptions(val timeoutSeconds: Long) {
    fun apply(client: OkHttpClient) = client.newBuilder().readTimeout(timeoutSeconds, TimeUnit.SECONDS).build()
}

class HttpsCallableContext(val authToken: String?, val instanceIdToken: String?, val appCheckToken: String?)

class FirebaseFunctionsException(message: String, val code: Code, val details: Any?, cause: Throwable?) : Exception(message, cause) {
    enum class Code { INTERNAL }
}

class Serializer {
    /**
     * Maps and lists are wrapped whole and numbers pass unchanged, unlike the Functions
     * serializer, which encodes each entry in turn and writes a Long as a typed wrapper object.
     */
    fun encode(obj: Any?): Any? = when (obj) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject(obj)
        is List<*> -> JSONArray(obj)
        else -> obj
    }
}

class PublisherStream(val a: String, val b: Any?, val d: HttpsCallOptions, client: OkHttpClient) {
    val c = Function<HttpsCallOptions, OkHttpClient> { it.apply(client) }
    val e = Serializer()
    var i: Call? = null
    var result: Any? = null
    var error: FirebaseFunctionsException? = null

    fun b(e: FirebaseFunctionsException) {
        error = e
    }
}

class `PublisherStream$startStreaming$1$1`(val stream: PublisherStream) : Callback {
    override fun onFailure(call: Call, e: IOException) =
        stream.b(FirebaseFunctionsException("Stream failed", FirebaseFunctionsException.Code.INTERNAL, null, e))

    override fun onResponse(call: Call, response: Response) {
        for (line in response.body()!!.string().lines()) {
            if (!line.startsWith("data:")) continue
            val event = JSONObject(line.substring(5).trim())
            if (event.has("result")) stream.result = event.get("result")
            if (event.has("error")) stream.b(FirebaseFunctionsException(event.getJSONObject("error").optString("message"),
                FirebaseFunctionsException.Code.INTERNAL, null, null))
        }
    }
}
