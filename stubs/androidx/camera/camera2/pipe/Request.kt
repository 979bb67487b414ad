// Stand-in for CameraX's camera pipe (a device): a capture request, its listener and the camera's metadata.
package androidx.camera.camera2.pipe

class Request {
    /**
     * Only onAborted here; camera pipe's request listener has further callbacks.
     */
    fun interface Listener {
        fun onAborted(request: Request)
    }
}

class CameraMetadata
