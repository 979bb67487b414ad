// Stand-in for androidx.window embedding: split information and a split listener's consumer c.
package androidx.window.embedding

import androidx.core.util.Consumer

class SplitInfo

class ExtensionEmbeddingBackend {
    class SplitListenerWrapper(val c: Consumer<List<SplitInfo>>)
}
