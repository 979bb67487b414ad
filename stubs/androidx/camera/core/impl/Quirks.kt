// Stand-in for CameraX core: quirks, the settings that force them on or off, and a camera's supported resolutions.
package androidx.camera.core.impl

import android.util.Size

interface Quirk

class Quirks(private val quirks: List<Quirk>) {
    fun contains(quirkClass: Class<out Quirk>) = quirks.any { quirkClass.isInstance(it) }

    companion object {
        fun toString(quirks: Quirks) = quirks.quirks.joinToString(" | ") { it.javaClass.simpleName }
    }
}

class QuirkSettings(val enabledWhenDeviceHasQuirk: Boolean, val forceEnabledQuirks: Set<Class<*>>, val forceDisabledQuirks: Set<Class<*>>) {
    fun shouldEnableQuirk(quirkClass: Class<*>, isOnDevice: Boolean) = when (quirkClass) {
        in forceEnabledQuirks -> true
        in forceDisabledQuirks -> false
        else -> isOnDevice && enabledWhenDeviceHasQuirk
    }
}

class QuirkSettingsHolder {
    var settings = QuirkSettings(true, emptySet(), emptySet())

    fun get() = settings

    companion object {
        private val holder = QuirkSettingsHolder()

        fun instance() = holder
    }
}

/**
 * A class over a given map in this stub, whereas CameraX's CameraInfoInternal is an interface that
 * each camera implementation provides.
 */
class CameraInfoInternal(val resolutions: Map<Int, List<Size>>) {
    fun getSupportedResolutions(format: Int) = resolutions[format] ?: emptyList()
}
