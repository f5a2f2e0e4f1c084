/*
 * Carries one choice-list value with its position, default flag, label, parent list and
 * conversation id.
 */
package app.mivovan

import java.util.UUID

data class DatabaseChoiceListValue(
    val order: Int,
    val choiceListValueName: String,
    val choiceListValueId: String,
    val isDefaultValue: Boolean,
    val label: String,
    val choiceListId: String,
    val conversationId: UUID
)
