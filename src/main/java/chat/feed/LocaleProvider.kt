/*
 * Supplies the JVM default locale, read afresh on each call, to the date patterns in
 * TimeFormatter.
 */
package chat.feed

import java.util.Locale

object LocaleProvider {

    fun getDefaultLocale(): Locale{
        return Locale.getDefault()
    }
}
