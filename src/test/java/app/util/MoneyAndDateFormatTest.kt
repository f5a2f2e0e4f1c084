/*
 * Pins the shared money and date formatters, including what null input gives: $0.00, zero cents or
 * an empty string.
 */
package app.util

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoneyAndDateFormatTest {

    @Test
    fun centsFormatAsUsDollarsWithGrouping() {
        assertEquals("$1,234.50", formatCents(123450))
        assertEquals("$0.00", formatCents(null))
    }

    @Test
    fun dollarsRoundToCentsInsteadOfTruncating() {
        // 0.29 has no exact binary double and lies just under it, so converting by truncation
        // could give 28.
        assertEquals(29L, 0.29.dollarsToCents())
        assertEquals(0L, (null as Double?).dollarsToCentsOrZero())
    }

    @Test
    fun unknownCurrencyCodeGivesNoSymbol() {
        assertNull(currencyByCode("XYZ1"))
        assertEquals("12.50", 12.5.formatWithCode("XYZ1"))
    }

    @Test
    fun dayOfMonthTakesTheEnglishSuffix() {
        // 11, 12 and 13 take th although they end in 1, 2 and 3, while 22 takes nd.
        assertEquals(listOf("1st", "2nd", "3rd", "11th", "12th", "13th", "22nd"),
            listOf(1, 2, 3, 11, 12, 13, 22).map { LocalDate.of(2026, 1, it).dayWithSuffix() })
        assertEquals("", (null as LocalDate?).dayWithSuffix())
    }
}
