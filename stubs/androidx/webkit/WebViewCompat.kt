// Stand-in for androidx.webkit: the callback of a WebView that has started, and the start-up result.
package androidx.webkit

class WebViewStartUpResult

class WebViewCompat {
    fun interface WebViewStartUpCallback {
        fun onSuccess(result: WebViewStartUpResult?)
    }
}
