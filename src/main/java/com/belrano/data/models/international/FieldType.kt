/*
 * Field input kinds that Gson maps from lowercase JSON strings, such as display_label to
 * DISPLAY_LABEL.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

enum class FieldType {
    @SerializedName("select")
    SELECT,
    @SerializedName("text")
    TEXT,
    @SerializedName("date")
    DATE,
    @SerializedName("radio")
    RADIO,
    @SerializedName("display_label")
    DISPLAY_LABEL
}
