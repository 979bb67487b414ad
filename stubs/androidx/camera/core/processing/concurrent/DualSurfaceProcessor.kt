// Stand-in for CameraX's dual surface processor (GPU work is the device's): renderer a, executor c, handler d, input count e,
// release flag f, outputs h, input textures i and j; a() releases once release is asked and no input is left. Also the node
// with its output edges d, and a_2, which releases an input texture and surface once the request is done with them.
package androidx.camera.core.processing.concurrent

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.SurfaceEdge
import androidx.core.util.Consumer
import java.util.concurrent.Executor

class DualOpenGlRenderer {
    val outputSurfaces = HashSet<Surface>()
    var isReleased = false

    /**
     * Fixed names here; CameraX's renderer hands out the names of the GL textures it created.
     */
    fun getTextureName(isPrimary: Boolean) = if (isPrimary) 1 else 2

    fun registerOutputSurface(surface: Surface) = outputSurfaces.add(surface)

    fun unregisterOutputSurface(surface: Surface) = outputSurfaces.remove(surface)

    fun release() {
        outputSurfaces.clear()
        isReleased = true
    }
}

class DualSurfaceProcessor(val c: Executor, val d: Handler?) : SurfaceTexture.OnFrameAvailableListener {
    val a = DualOpenGlRenderer()
    var e = 0
    var f = false
    val h = LinkedHashMap<SurfaceOutput, Surface>()
    var i: SurfaceTexture? = null
    var j: SurfaceTexture? = null

    fun a() {
        if (!f || e != 0) return
        h.clear()
        a.release()
    }

    /**
     * Only latches the new frame; CameraX's processor also renders it to each registered output
     * surface.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) = surfaceTexture.updateTexImage()
}

class DualSurfaceProcessorNode(var d: Map<*, SurfaceEdge>?)

class a_2(val processor: DualSurfaceProcessor, val texture: SurfaceTexture, val surface: Surface) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.e--
        processor.a()
    }
}
