// Stand-in for CameraX camera2: the use-case thread flag f, the log tag, and the capture pipeline's lazy h.
package androidx.camera.camera2.impl

import java.util.function.Supplier

class UseCaseThreads {
    val f = ThreadLocal<Boolean>()
}

object Camera2Logger {
    const val TRUNCATED_TAG = "CXCP"
}

class CapturePipelineImpl(val h: Supplier<*>)
