// Stand-in for the Flutter embedding's view utilities: a visitor of views.
package io.flutter.util

import android.view.View

class ViewUtils {
    fun interface ViewVisitor {
        fun run(view: View): Boolean
    }
}
