// Stand-in for androidx.browser: the pool's connections b, by the origin they serve.
package androidx.browser.trusted

import android.content.ServiceConnection
import android.net.Uri

/**
 * Has none of androidx's connect or serviceExistsForScope methods.
 */
class TrustedWebActivityServiceConnectionPool {
    val b = HashMap<Uri?, ServiceConnection>()
}
