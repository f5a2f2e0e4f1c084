/*
 * A Room table of carousel items. itemId stays at 0 so that Room generates it on insert.
 */
package app.database3

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DatabaseItemWithInteractions(
    val parentEntryId: String,
    val title: String,
    val subTitle: String?,
    val imageId: String,
    @PrimaryKey(autoGenerate = true) val itemId: Long = 0,
)
