// Stand-in for CameraX's camera pipe (a device): a capture request, its listener and the camera's metadata.
package androidx.camera.camera2.pipe

class Request(val streams: List<Int>) {
    fun interface Listener {
        fun onAborted(request: Request)
    }
}

class CameraMetadata(val cameraId: String)
