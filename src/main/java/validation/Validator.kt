/*
 * Contract for suspending validators that take free-form options; "required" counts as false when
 * missing or not a Boolean.
 */
package validation

interface Validator {
    suspend fun validate(input: Any?, validationOptions: Map<String, Any?> = emptyMap()): Any?

    fun isRequired(validationOptions: Map<String, Any?>) =
        validationOptions["required"] as? Boolean ?: false
}
