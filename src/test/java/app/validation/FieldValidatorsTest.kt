/*
 * Checks validators that read their rules from a map under the keys required, minimum_length,
 * exact_length, maximum_length and PATTERN. StringLengthValidator and PatternValidator each wrap
 * an EmptyStringValidator, whose Empty result wins over their own rules. A null error means the
 * input passed.
 */
package app.validation

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import validation.ValidationMatch

class FieldValidatorsTest {

    private val empty = EmptyStringValidator()

    @Test
    fun aRequiredFieldRejectsEmptyInputBeforeAnyOtherRule() = runBlocking {
        val required = mapOf<String, Any?>("required" to true, "minimum_length" to 3, "PATTERN" to "\\d+")
        assertEquals(ValidationMatch.Empty, StringLengthValidator(empty).validate("", required).error)
        assertEquals(ValidationMatch.Empty, PatternValidator(empty).validate(null, required).error)
        // required must be the Boolean true; the string yes does not switch the empty check on, so
        // the empty input passes.
        assertNull(empty.validate("", mapOf("required" to "yes")).error)
    }

    @Test
    fun lengthRulesReportTheFirstFailingBound() = runBlocking {
        val length = StringLengthValidator(empty)
        // Both bounds fail here, but the exact length is the one reported.
        assertEquals(StringLengthValidator.LengthValidationFailure.NotEquals(10),
            length.validate("12345", mapOf("exact_length" to 10, "minimum_length" to 12)).error)
        assertEquals(StringLengthValidator.LengthValidationFailure.Lower(3),
            length.validate("ab", mapOf("minimum_length" to 3)).error)
        assertEquals(StringLengthValidator.LengthValidationFailure.Bigger(4),
            length.validate("abcde", mapOf("maximum_length" to 4)).error)
        // The bound may be given as a Long as well as an Int.
        assertNull(length.validate("abcde", mapOf("exact_length" to 5L)).error)
    }

    @Test
    fun patternMustMatchTheWholeInput() = runBlocking {
        val pattern = PatternValidator(empty)
        // \d+ finds 12 inside 12a, so a partial match would have passed; the whole input has to
        // match.
        assertEquals(ValidationMatch.Pattern, pattern.validate("12a", mapOf("PATTERN" to "\\d+")).error)
        assertNull(pattern.validate("123", mapOf("PATTERN" to "\\d+")).error)
        // With no PATTERN key, any input passes.
        assertNull(pattern.validate("anything", emptyMap()).error)
    }
}
