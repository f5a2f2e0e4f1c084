package payment.forms

/** The step that follows the international payment details. */
enum class RequirementType {
    TRANSFER_REQUIREMENTS,
    CONFIRM
}
