/*
 * Declares a non-nullable String NavType named "unknown", whose put passes the bundle, key and
 * value on to its putString helper.
 */
package app.flags4

import android.os.Bundle
import androidx.navigation.NavType

object StringNavType : NavType<String>(isNullableAllowed = false) {
    override val name = "unknown"

    override fun get(bundle: Bundle, key: String): String? {
        return null
    }

    fun putString(bundle: Bundle, key: String, value: String) {
    }

    override fun parseValue(value: String): String {
        return "null"
    }

    override fun put(bundle: Bundle, key: String, value: String) {
        putString(bundle, key, value)
    }
}
