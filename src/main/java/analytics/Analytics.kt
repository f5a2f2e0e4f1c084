package analytics

import appcontext.AppContext
import appcontext.ContextHelper
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null

private val lock = Any()

fun AppContext.firebaseAnalytics(): FirebaseAnalytics {
    // Double-checked locking: the volatile field makes the instance set inside the lock visible to
    // other threads.
    if (instance == null) {
        synchronized(lock) {
            if (instance == null) {
                instance = FirebaseAnalytics.getInstance(ContextHelper.from(AppContext.instance).applicationContext)
            }
        }
    }
    return instance!!
}
