/*
 * Form state: one validation result per field, where null marks a field left out of the form, plus
 * whether the address section counts.
 */
package app.profile.completeform

import validation.ValidationResult

data class CompleteProfileFormState(
    val phoneNumber: ValidationResult? = ValidationResult(null),
    val ssn: ValidationResult? = ValidationResult(null),
    val dateOfBirth: ValidationResult? = ValidationResult(null),
    val showAddress: Boolean = true
)
