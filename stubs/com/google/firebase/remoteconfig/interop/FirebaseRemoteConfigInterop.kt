// Stand-in for Remote Config's interop (a cloud service): rollouts subscribers by namespace.
package com.google.firebase.remoteconfig.interop

class FirebaseRemoteConfigInterop {
    val subscribers = HashMap<String, MutableList<Any?>>()

    fun registerRolloutsStateSubscriber(namespace: String, subscriber: Any?) {
        subscribers.getOrPut(namespace) { ArrayList() }.add(subscriber)
    }
}
