// Stand-in for Compose's immutable collections: a list that gives a new list without the element removed.
package androidx.compose.runtime.external.kotlinx.collections.immutable

class PersistentList<E>(private val elements: List<E>) : List<E> by elements {
    fun remove(element: E) = PersistentList(elements - element)
}
