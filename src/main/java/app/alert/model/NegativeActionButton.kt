/*
 * Holds a dismiss button's optional label and action, read from JSON by Gson.
 */
package app.alert.model

import com.google.gson.annotations.SerializedName

data class NegativeActionButton(
    @SerializedName("text") val text: String? = null,
    @SerializedName("action") val action: ButtonAction? = null,
)
