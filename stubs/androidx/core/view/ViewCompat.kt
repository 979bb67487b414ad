// Stand-in for androidx.core views: content to receive, handing on to android.view.ContentInfo and View.performReceiveContent.
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View

class ContentInfoCompat(val info: ContentInfo) {
    class Builder(clip: ClipData, source: Int) {
        private val builder = ContentInfo.Builder(clip, source)

        fun setLinkUri(linkUri: Uri?) = apply { builder.setLinkUri(linkUri) }

        fun setExtras(extras: Bundle?) = apply { builder.setExtras(extras) }

        fun build() = ContentInfoCompat(builder.build())
    }

    companion object {
        const val SOURCE_INPUT_METHOD = ContentInfo.SOURCE_INPUT_METHOD
    }
}

object ViewCompat {
    /**
     * Calls the platform method on every API level, where androidx uses it only from API 31 and
     * falls back to its own listeners below that.
     */
    fun performReceiveContent(view: View, payload: ContentInfoCompat) = view.performReceiveContent(payload.info)?.let { ContentInfoCompat(it) }
}
