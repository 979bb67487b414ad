// Stand-in for CameraX processing: an edge between nodes, which can be closed.
package androidx.camera.core.processing

class SurfaceEdge {
    var isClosed = false

    fun close() {
        isClosed = true
    }
}
