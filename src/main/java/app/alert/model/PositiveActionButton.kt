/*
 * Holds an action button read by Gson: a label, an action, an optional url and its link_name.
 */
package app.alert.model

import com.google.gson.annotations.SerializedName

data class PositiveActionButton(
    @SerializedName("text") val text: String? = null,
    @SerializedName("action") val action: ButtonAction? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("link_name") val linkName: String? = null,
)
