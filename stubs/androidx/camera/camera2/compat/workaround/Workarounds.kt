// Stand-in for CameraX camera2 workarounds: the torch correction's lazy a, and torch-as-flash over the camera's quirks a.
package androidx.camera.camera2.compat.workaround

import androidx.camera.camera2.compat.quirk.CameraQuirks
import java.util.function.Supplier

class CapturePipelineTorchCorrection(val a: Supplier<*>)

class UseTorchAsFlashImpl(val a: CameraQuirks)
