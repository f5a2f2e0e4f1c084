/*
 * Identifies a carousel by the id of the entry holding it.
 */
package app.database3

import androidx.room.PrimaryKey

data class DatabaseCarousel(
    @PrimaryKey
    val parentEntryId: String
)
