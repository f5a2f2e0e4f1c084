/*
 * Provides string filters behind one sealed interface. Two of them strip characters, keeping
 * everything but spaces or keeping only digits, and one normalizes a typed month.
 */
package app.input.filter

sealed interface TextFilter {
    fun filter(input: String): String

    data object SpacesFilter : TextFilter {
        override fun filter(input: String): String =
            buildString {
                input.forEach { char ->
                    if (char != ' ') append(char)
                }
            }
    }

    object DigitsFilter : TextFilter {
        override fun filter(input: String): String =
            buildString {
                input.forEach { char ->
                    if (char.isDigit()) append(char)
                }
            }
    }

    object MonthInputFilter : TextFilter {
        override fun filter(input: String): String = normalizeMonth(input)

        // Pads a single digit above 1 with a leading zero and caps two-digit months at 12.
        private fun normalizeMonth(month: String): String {
            var value = month

            // For example, "5" becomes "05" and "13" becomes "12", while "0", "1", "00" and
            // strings of any other length pass unchanged. A non-digit makes digitToInt or toInt
            // throw, so feed this filter digit-only text.
            if (value.length == 1 && value[0].digitToInt() > 1) {
                value = "0${value[0]}"
            } else if (value.length == 2 && value.toInt() > 12) {
                value = "12"
            }

            return value
        }
    }
}
