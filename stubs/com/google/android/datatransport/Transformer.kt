// Stand-in for Google's datatransport: a transformer of events.
package com.google.android.datatransport

fun interface Transformer<T, U> {
    fun apply(input: T): U
}
