/*
 * Holds an alert's content as Gson parses it from JSON. Snake_case keys such as sub_type,
 * action_button and dismiss_button map onto the Kotlin properties.
 */
package app.alert.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves its property null.
 */
data class ErrorAlertInfo(
    @SerializedName("local") val local: String? = null,
    @SerializedName("type") val type: AlertType? = null,
    @SerializedName("sub_type") val subType: AlertSubType? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("action_button") val positiveActionButton: PositiveActionButton? = null,
    @SerializedName("dismiss_button") val negativeActionButton: NegativeActionButton? = null
)
