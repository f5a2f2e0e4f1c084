package app.flutter

import android.content.Context

/**
 * Reads the preferences the former Flutter app left on the device, keyed without Flutter's prefix.
 * Returns null when that app left none.
 */
class BvFlutterDecryptPreferences(private val context: Context) {

    fun readPreferences(): Map<String, String?>? {
        val prefs = context.getSharedPreferences(FLUTTER_PREFERENCES, Context.MODE_PRIVATE).all
        if (prefs.isEmpty()) return null
        return prefs.entries.associate { (key, value) -> key.removePrefix(FLUTTER_KEY_PREFIX) to value?.toString() }
    }

    private companion object {
        const val FLUTTER_PREFERENCES = "FlutterSharedPreferences"
        const val FLUTTER_KEY_PREFIX = "flutter."
    }
}
