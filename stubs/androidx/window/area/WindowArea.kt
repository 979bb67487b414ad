// Stand-in for androidx.window areas: session callbacks, the rear display session and its consumer's callback b.
package androidx.window.area

class RearDisplaySessionImpl

interface WindowAreaSessionCallback {
    fun onSessionStarted(session: RearDisplaySessionImpl)

    fun onSessionEnded(t: Throwable?)
}

fun interface WindowAreaPresentationSessionCallback {
    fun onSessionEnded(t: Throwable?)
}

class WindowAreaControllerImpl {
    class RearDisplaySessionConsumer(val b: WindowAreaSessionCallback)
}
