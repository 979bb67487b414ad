// Stand-in for androidx.window layout: the display features of a window.
package androidx.window.layout

class WindowLayoutInfo(val displayFeatures: List<Any>)
