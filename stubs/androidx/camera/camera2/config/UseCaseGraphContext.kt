// Stand-in for CameraX camera2: the use-case graph's lazy a.
package androidx.camera.camera2.config

import java.util.function.Supplier

class UseCaseGraphContext(val a: Supplier<*>)
