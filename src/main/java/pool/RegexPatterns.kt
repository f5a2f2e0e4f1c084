package pool

import android.util.Patterns
import java.util.regex.Pattern

object RegexPatterns {
    val email: Pattern = Patterns.EMAIL_ADDRESS

    /** Free text: letters, digits, spaces and common punctuation. */
    val stringPattern: Pattern = Pattern.compile("^[\\p{L}\\p{N} .,'&#/()\\-]*$")
}
