// Stand-in for Remote Config (a cloud service): a fetched container and a fetch response.
package com.google.firebase.remoteconfig.internal

class ConfigContainer(val configs: Map<String, String>)

class ConfigFetchHandler {
    class FetchResponse(val status: Int)
}
