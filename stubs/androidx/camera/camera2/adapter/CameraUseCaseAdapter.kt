// Stand-in for CameraX camera2: a container of the capture callback that it hands out.
package androidx.camera.camera2.adapter

import android.hardware.camera2.CameraCaptureSession

class CameraUseCaseAdapter {
    class CaptureCallbackContainer(private val captureCallback: CameraCaptureSession.CaptureCallback) {
        fun getCaptureCallback() = captureCallback
    }
}
