/*
 * Pairs one item with its option rows by matching each option's parentId to the item's generated
 * itemId.
 */
package app.database3

import androidx.room.Embedded
import androidx.room.Relation

data class DatabaseItemWithInteractionsWithRelated(
    @Embedded val itemWithInteractions: DatabaseItemWithInteractions,
    @Relation(
        parentColumn = "itemId",
        entityColumn = "parentId",
    ) val interactionItems: List<DatabaseOptionItem>,
)
