// Stand-in for Google's datatransport: the backend that events go to.
package com.google.android.datatransport.runtime

/**
 * Only the backend name; datatransport's context also carries extras and a priority.
 */
data class TransportContext(val backendName: String)
