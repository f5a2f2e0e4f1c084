/*
 * Holds one alert configuration as read from JSON: its slug, group id, type and category, state
 * flags, frequency, day offsets, threshold and two delivery-method lists. The class takes no
 * constructor arguments and every setter is private, so values arrive by Gson writing the fields
 * through reflection, and outside code can only read the public properties. equals, hashCode and
 * toString each read every field, including the lateinit ones, so they can run only on an instance
 * whose lateinit fields have been filled.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

class AlertSettingsData {
    @SerializedName("config_slug")
    lateinit var configSlug: String
        private set

    /**
     * Private with no getter, yet it is part of equals, hashCode and toString; it stays 0 when the
     * key is absent, because the implicit constructor runs this initializer.
     */
    @SerializedName("alert_group_id")
    private var alertGroupId: Int = 0

    /**
     * Despite the group-name key, this holds an AlertTypeData constant, and toString labels it
     * type.
     */
    @SerializedName("alert_group_name")
    lateinit var alertGroupName: AlertTypeData
        private set

    @SerializedName("alert_category")
    lateinit var alertCategory: AlertCategoryData
        private set

    /**
     * Nullable, so an absent key stays distinct from false; like isEnabled it is private and shows
     * only in equals, hashCode and toString.
     */
    @SerializedName("is_active")
    private var isActive: Boolean? = null

    @SerializedName("is_enabled")
    private var isEnabled: Boolean? = null

    @SerializedName("is_mandatory")
    var isMandatory: Boolean? = null
        private set

    @SerializedName("frequency")
    var frequency: FrequencyData? = null
        private set

    @SerializedName("alert_days_before")
    var alertDaysBefore: Int? = null
        private set

    @SerializedName("alert_days_after")
    var alertDaysAfter: Int? = null
        private set

    @SerializedName("threshold")
    var threshold: Double? = null
        private set

    @SerializedName("delivery_methods")
    lateinit var deliveryMethods: List<DeliverMethodData>
        private set

    @SerializedName("available_delivery_methods")
    lateinit var availableDeliveryMethods: List<DeliverMethodData>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertSettingsData) return false

        if (configSlug != other.configSlug) return false
        if (alertGroupId != other.alertGroupId) return false
        if (alertGroupName != other.alertGroupName) return false
        if (alertCategory != other.alertCategory) return false
        if (isActive != other.isActive) return false
        if (isEnabled != other.isEnabled) return false
        if (isMandatory != other.isMandatory) return false
        if (frequency != other.frequency) return false
        if (alertDaysBefore != other.alertDaysBefore) return false
        if (alertDaysAfter != other.alertDaysAfter) return false
        if (threshold != other.threshold) return false
        if (deliveryMethods != other.deliveryMethods) return false
        if (availableDeliveryMethods != other.availableDeliveryMethods) return false

        return true
    }

    override fun hashCode(): Int {
        var result = configSlug.hashCode()
        result = 31 * result + alertGroupId.hashCode()
        result = 31 * result + alertGroupName.hashCode()
        result = 31 * result + alertCategory.hashCode()
        // Each null field adds 0, so a null and a value whose hash is 0 give the same step here,
        // while equals still tells them apart.
        result = 31 * result + (isActive?.hashCode() ?: 0)
        result = 31 * result + (isEnabled?.hashCode() ?: 0)
        result = 31 * result + (isMandatory?.hashCode() ?: 0)
        result = 31 * result + (frequency?.hashCode() ?: 0)
        result = 31 * result + (alertDaysBefore?.hashCode() ?: 0)
        result = 31 * result + (alertDaysAfter?.hashCode() ?: 0)
        result = 31 * result + (threshold?.hashCode() ?: 0)
        result = 31 * result + deliveryMethods.hashCode()
        result = 31 * result + availableDeliveryMethods.hashCode()
        return result
    }

    /**
     * Uses shorter labels than the property names, such as groupId, type and the deliver-method
     * spellings.
     */
    override fun toString(): String =
        "AlertSettingsData(" +
            "configSlug=$configSlug, " +
            "groupId=$alertGroupId, " +
            "type=$alertGroupName, " +
            "category=$alertCategory, " +
            "active=$isActive, " +
            "enabled=$isEnabled, " +
            "mandatory=$isMandatory, " +
            "frequency=$frequency, " +
            "daysBefore=$alertDaysBefore, " +
            "daysAfter=$alertDaysAfter, " +
            "threshold=$threshold, " +
            "enabledDeliverMethods=$deliveryMethods, " +
            "availableDeliverMethods=$availableDeliveryMethods" +
            ")"
}
