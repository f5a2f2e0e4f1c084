/*
 * Delivery channels; PUSH travels as push_notification and EMAIL as email.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

enum class DeliverMethodData {
    @SerializedName("email")
    EMAIL,

    @SerializedName("push_notification")
    PUSH,
}
