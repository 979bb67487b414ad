// Stand-in for Remote Config (a cloud service): a fetched container and a fetch response.
package com.google.firebase.remoteconfig.internal

class ConfigContainer

class ConfigFetchHandler {
    class FetchResponse
}
