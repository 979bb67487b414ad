// Stand-in for CameraX's camera pipe (a device): the coroutine scopes of the audio restriction controller and the device
// cache, and the cache's lazy d.
package androidx.camera.camera2.pipe.compat

import java.util.function.Supplier
import kotlinx.coroutines.CoroutineScope

class AudioRestrictionControllerImpl(val a: CoroutineScope)

class Camera2DeviceCache(val d: Supplier<*>, val e: CoroutineScope)
