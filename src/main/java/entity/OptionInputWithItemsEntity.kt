package entity

import app.database3.DatabaseOptionItem

/**
 * A stored select or option-picker input together with its option rows.
 */
data class OptionInputWithItemsEntity(
    val option: InputEntity.SelectInputEntity,
    val items: List<DatabaseOptionItem>
)
