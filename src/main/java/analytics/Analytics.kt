/*
 * Lazily creates one shared FirebaseAnalytics, built from the app's application context, and
 * returns it on every call.
 */
package analytics

import com.google.firebase.Firebase as AppContext
import com.google.firebase.app
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null

private val lock = Any()

fun AppContext.firebaseAnalytics(): FirebaseAnalytics {
    if (instance == null) {
        synchronized(lock) {
            // Checked again inside the lock so threads that waited do not create a second
            // instance.
            if (instance == null) {
                instance = FirebaseAnalytics.getInstance(AppContext.app.applicationContext)
            }
        }
    }
    return instance!!
}
