package entity.form

/**
 * A row of the DatabaseFormInputs table: the title and message of an inputs form entry.
 */
data class FormInputsEntity(
    val parentEntryId: String,
    val formTitle: String,
    val message: String
)
