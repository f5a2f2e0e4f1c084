/*
 * Reads the JVM default locale on every call, so changes to the locale at runtime show up.
 */
package app.util2

import java.util.Locale

object LocaleProvider {
    fun getDefaultLocale(): Locale = Locale.getDefault()
}
