// Stand-in for Firebase (not served by any registry here): only the members the app calls.
package com.google.firebase.ktx

object Firebase
