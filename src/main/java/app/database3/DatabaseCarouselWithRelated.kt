/*
 * Loads a carousel together with its items and attachments, matching each through the shared
 * parentEntryId column.
 */
package app.database3

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Each item comes with its option rows nested inside.
 */
data class DatabaseCarouselWithRelated(
    @Embedded
    val carousel: DatabaseCarousel,
    @Relation(
        entity = DatabaseItemWithInteractions::class,
        parentColumn = "parentEntryId",
        entityColumn = "parentEntryId",
    ) val carouselItems: List<DatabaseItemWithInteractionsWithRelated>,
    @Relation(
        parentColumn = "parentEntryId",
        entityColumn = "parentEntryId",
    ) val attachments: List<DatabaseAttachment>,
)
