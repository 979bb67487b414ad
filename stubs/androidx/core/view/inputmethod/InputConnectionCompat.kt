// Stand-in for androidx.core input methods: content committed by a keyboard, handing on to android's InputContentInfo.
package androidx.core.view.inputmethod

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputContentInfo

object InputConnectionCompat {
    const val INPUT_CONTENT_GRANT_READ_URI_PERMISSION = 1

    fun interface OnCommitContentListener {
        fun onCommitContent(inputContentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?): Boolean
    }
}

open class InputContentInfoCompat(contentUri: Uri, val description: ClipDescription, linkUri: Uri?) {
    /**
     * Always the platform InputContentInfo; androidx keeps the fields itself below API 25.
     */
    private val info = InputContentInfo(contentUri, description, linkUri)

    fun getContentUri(): Uri = info.contentUri

    fun getLinkUri(): Uri? = info.linkUri

    fun unwrap(): Any = info

    open fun requestPermission() = info.requestPermission()
}
