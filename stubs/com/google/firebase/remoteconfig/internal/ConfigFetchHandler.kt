// Stand-in for Remote Config (a cloud service): a fetch response.
package com.google.firebase.remoteconfig.internal

class ConfigFetchHandler {
    /**
     * Empty here, unlike Remote Config's, which carries the status and fetched configs.
     */
    class FetchResponse
}
