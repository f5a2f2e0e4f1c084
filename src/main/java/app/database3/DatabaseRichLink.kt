/*
 * A rich link preview, keyed by imageId and grouped under its entry by parentEntryId.
 */
package app.database3

import androidx.room.PrimaryKey

data class DatabaseRichLink(
    @PrimaryKey
    val imageId: String,
    val title: String,
    val url: String,
    val assetUrl: String,
    val mimeType: String,
    val description: String?,
    val name: String,
    val parentEntryId: String
)
