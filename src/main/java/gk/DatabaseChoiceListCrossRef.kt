/*
 * Holds a name, a choice-list id and a conversation UUID as one record compared field by field.
 */
package gk

import java.util.UUID

data class DatabaseChoiceListCrossRef(
    val name: String,
    val choiceListId: String,
    val conversationId: UUID)
