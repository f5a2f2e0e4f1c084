/*
 * A stored attachment, linked to its owning entry by parentEntryId.
 */
package app.database3

import androidx.room.PrimaryKey

data class DatabaseAttachment(
    @PrimaryKey
    val id: String,
    val name: String,
    val mimeType: String,
    val url: String?,
    val parentEntryId: String,
)
