// Stand-in for CameraX core (a device): camera state, surface requests and outputs, the screen flash listener, the logger
// (handing on to android.util.Log) and the session config.
package androidx.camera.core

import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.core.util.Consumer
import java.util.concurrent.Executor

class CameraState

class SurfaceRequest(private val resolution: Size, private val primary: Boolean) {
    class Result(val code: Int)

    var surface: Surface? = null
    var resultListener: Consumer<Result>? = null

    fun isPrimary() = primary

    fun getResolution() = resolution

    fun provideSurface(surface: Surface, executor: Executor, listener: Consumer<Result>) {
        this.surface = surface
        resultListener = Consumer { executor.execute { listener.accept(it) } }
    }
}

class SurfaceOutput(private val surface: Surface) {
    var closeListener: Consumer<SurfaceOutput>? = null

    fun getSurface(executor: Executor, listener: Consumer<SurfaceOutput>): Surface {
        closeListener = Consumer { executor.execute { listener.accept(it) } }
        return surface
    }
}

class ImageCapture {
    fun interface ScreenFlashListener {
        fun onCompleted()
    }
}

object Logger {
    fun isDebugEnabled(tag: String) = Log.isLoggable(tag, Log.DEBUG)

    fun isErrorEnabled(tag: String) = Log.isLoggable(tag, Log.ERROR)

    /**
     * Logs without the level check or tag truncation that CameraX's Logger applies first.
     */
    fun d(tag: String, message: String) = Log.d(tag, message)

    fun w(tag: String, message: String) = Log.w(tag, message)
}

class SessionConfig(val featureSelectionListener: Consumer<Set<GroupableFeature>>)
