/*
 * Decodes the JSON strings enabled and disabled into an action state.
 */
package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

enum class DebitCardActionStateData {
    @SerializedName("enabled")
    Enabled,

    @SerializedName("disabled")
    Disabled
}
