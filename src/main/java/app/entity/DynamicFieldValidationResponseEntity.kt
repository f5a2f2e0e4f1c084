/*
 * Carries a validation result as a nullable error message.
 */
package app.entity

data class DynamicFieldValidationResponseEntity(
    val errorMessage: String?
)
