/*
 * Pairs an action's visibility with its enabled or disabled state as decoded from JSON.
 */
package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

data class DebitCardActionData(
    @SerializedName("visible") var visible: Boolean,
    @SerializedName("state") var state: DebitCardActionStateData
)
