// Stand-in for androidx.core: a consumer of values.
package androidx.core.util

fun interface Consumer<T> {
    fun accept(t: T)
}
