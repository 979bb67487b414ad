// Stand-in for media3 utilities: a condition that opens once, and f_2, whose q() is a helper with nothing the project reads.
package androidx.media3.common.util

class ConditionVariable {
    @Volatile
    var isOpen = false

    @Synchronized
    fun open(): Boolean {
        if (isOpen) return false
        isOpen = true
        return true
    }
}

object f_2 {
    fun q() {}
}
