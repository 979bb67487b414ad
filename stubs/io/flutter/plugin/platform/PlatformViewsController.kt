// Stand-in for the Flutter engine's platform views controller: d sets whether platform views join the native view hierarchy.
package io.flutter.plugin.platform

class PlatformViewsController {
    var synchronizeToNativeViewHierarchy = true

    fun d(yes: Boolean) {
        synchronizeToNativeViewHierarchy = yes
    }
}
