// Stand-in for androidx.core: the callback of a font that is retrieved.
package androidx.core.content.res

import android.graphics.Typeface

class ResourcesCompat {
    /**
     * No onFontRetrievalFailed, which androidx's FontCallback also declares.
     */
    fun interface FontCallback {
        fun onFontRetrieved(typeface: Typeface)
    }
}
