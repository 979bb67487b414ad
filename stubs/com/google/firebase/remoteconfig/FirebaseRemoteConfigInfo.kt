// Stand-in for Remote Config (a cloud service): the info of the last fetch.
package com.google.firebase.remoteconfig

/**
 * Empty here; Remote Config's info reports the fetch time and status.
 */
class FirebaseRemoteConfigInfo
