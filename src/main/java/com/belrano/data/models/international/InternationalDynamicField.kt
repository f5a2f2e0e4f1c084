/*
 * Describes one dynamic form field as parsed by Gson: its key, an optional external key, input
 * type, length and regex limits, display hints, allowed values and async validation info. Only
 * bvUniqueKey is non-nullable, so any other property may be null when the JSON omits it.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

/**
 * fieldType is also null when the JSON sends a string outside FieldType's names, because Gson's
 * enum adapter yields null for unknown values.
 */
data class InternationalDynamicField(
    @SerializedName(value = "bv_unique_key")
    var bvUniqueKey: String,
    @SerializedName(value = "ext_field_key")
    var extFieldKey: String?,
    @SerializedName(value = "field_type")
    var fieldType: FieldType?,
    @SerializedName(value = "is_required")
    var isRequired: Boolean?,
    @SerializedName(value = "suggested_display_label")
    var suggestedDisplayLabel: String?,
    @SerializedName(value = "suggested_display_format")
    var suggestedDisplayFormat: String?,
    @SerializedName(value = "suggested_example")
    var suggestedExample: String?,
    @SerializedName(value = "refresh_on_change")
    var refreshOnChange: Boolean?,
    @SerializedName(value = "min_length")
    var minLength: Int?,
    @SerializedName(value = "max_length")
    var maxLength: Int?,
    @SerializedName(value = "async_validation_info")
    var asyncValidationInfo: AsyncValidationInfo?,
    @SerializedName(value = "regex_to_validate")
    var regexToValidate: String?,
    @SerializedName(value = "allowed_values")
    var allowedValues: List<DynamicFieldAllowedValue>?,
)
