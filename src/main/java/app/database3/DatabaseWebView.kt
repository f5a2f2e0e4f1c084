/*
 * Describes a web view for an entry: its base URL, query and path parameters, and a formatted URL.
 */
package app.database3

import androidx.room.PrimaryKey
import java.net.URL

data class DatabaseWebView(
    @PrimaryKey
    val id: String,
    val title: String,
    val url: URL?,
    val queryParams: Map<String, String>,
    val pathParams: Map<String, String>,
    val parentEntryId: String,
    val formattedUrl: URL?,
)
