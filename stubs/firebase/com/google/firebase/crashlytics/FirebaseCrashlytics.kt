// Stand-in for Firebase Crashlytics (not served by any registry here): log keeps what it was given.
package com.google.firebase.crashlytics

class FirebaseCrashlytics {
    val logs = mutableListOf<String>()

    fun log(message: String) {
        logs.add(message)
    }
}
