// Stand-in for the connectivity_plus plugin: the connectivity types of a network's capabilities, and the receiver's sink.
package dev.fluttercommunity.plus.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import io.flutter.plugin.common.EventChannel

class Connectivity(val a: ConnectivityManager) {
    companion object {
        private val transports = linkedMapOf(NetworkCapabilities.TRANSPORT_WIFI to "wifi",
            NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet", NetworkCapabilities.TRANSPORT_VPN to "vpn",
            NetworkCapabilities.TRANSPORT_CELLULAR to "mobile", NetworkCapabilities.TRANSPORT_BLUETOOTH to "bluetooth")

        fun a(capabilities: NetworkCapabilities?): List<String> {
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return listOf("none")
            val types = transports.filterKeys { capabilities.hasTransport(it) }.values.toMutableList()
            if (types.isEmpty()) types.add("other")
            return types
        }
    }
}

/**
 * This stub only holds the connectivity and sink, unlike the plugin's receiver, which is a
 * BroadcastReceiver.
 */
class ConnectivityBroadcastReceiver(val a: Connectivity, val b: EventChannel.EventSink)
