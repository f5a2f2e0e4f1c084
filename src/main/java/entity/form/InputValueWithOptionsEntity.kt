package entity.form

import app.database3.DatabaseOptionItem

/**
 * A stored form value with the options selected for it.
 */
data class InputValueWithOptionsEntity(
    val inputValue: InputValueEntity,
    val selectedOptions: List<DatabaseOptionItem>
)
