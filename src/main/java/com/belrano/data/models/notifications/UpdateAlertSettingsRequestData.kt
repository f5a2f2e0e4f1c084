/*
 * Request body naming an alert configuration by slug, with an optional frequency, day offsets and
 * threshold and a delivery-method list, compared and hashed by all six values.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

/**
 * As a data class it still gets copy and componentN functions, but the explicit equals, hashCode
 * and toString below replace the generated ones, so any new property must be added to each of them
 * by hand.
 */
data class UpdateAlertSettingsRequestData(
    @SerializedName("config_slug") val configSlug: String,
    @SerializedName("frequency") val frequency: FrequencyData? = null,
    @SerializedName("alert_days_before") val daysBefore: Int? = null,
    @SerializedName("alert_days_after") val daysAfter: Int? = null,
    @SerializedName("threshold") val threshold: Double? = null,
    @SerializedName("delivery_methods") val enabledDeliverMethods: List<DeliverMethodData> = emptyList()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateAlertSettingsRequestData) return false

        if (configSlug != other.configSlug) return false
        if (frequency != other.frequency) return false
        if (daysBefore != other.daysBefore) return false
        if (daysAfter != other.daysAfter) return false
        if (threshold != other.threshold) return false
        if (enabledDeliverMethods != other.enabledDeliverMethods) return false

        return true
    }

    override fun hashCode(): Int {
        var result = configSlug.hashCode()
        result = 31 * result + (frequency?.hashCode() ?: 0)
        result = 31 * result + (daysBefore?.hashCode() ?: 0)
        result = 31 * result + (daysAfter?.hashCode() ?: 0)
        result = 31 * result + (threshold?.hashCode() ?: 0)
        result = 31 * result + enabledDeliverMethods.hashCode()
        return result
    }

    override fun toString(): String =
        "UpdateAlertSettingsRequestData(" +
            "configSlug=$configSlug, " +
            "frequency=$frequency, " +
            "daysBefore=$daysBefore, " +
            "daysAfter=$daysAfter, " +
            "threshold=$threshold, " +
            "enabledDeliverMethods=$enabledDeliverMethods" +
            ")"
}
