// Stand-in for CameraX core internals: the screen flash wrapper (lock b, pending listener d, b() completes it) and b_2,
// the listener that forgets a closed output surface of a dual processor.
package androidx.camera.core.internal

import androidx.camera.core.ImageCapture
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.core.util.Consumer

class ScreenFlashWrapper {
    val b = Any()
    var d: ImageCapture.ScreenFlashListener? = null

    fun b() {
        d?.onCompleted()
        d = null
    }
}

class b_2(val kind: Int, val processor: DualSurfaceProcessor, val output: SurfaceOutput) : Consumer<SurfaceOutput> {
    override fun accept(closed: SurfaceOutput) {
        processor.h.remove(output)?.let { processor.a.unregisterOutputSurface(it) }
    }
}
