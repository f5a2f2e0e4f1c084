/*
 * Pairs the validated input with an optional error; any non-null error makes it invalid.
 */
package validation

data class ValidationResult(
    val input: Any?,
    val error: ValidationError? = null
) {
    fun isValid(): Boolean {
        return error == null
    }
}
