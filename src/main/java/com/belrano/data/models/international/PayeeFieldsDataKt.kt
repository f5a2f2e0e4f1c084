/*
 * Converts the payee-field response models into app entities, with one extension function per
 * model type. The top-level function maps the currency groups and the static fields. Every field,
 * whether it sits in a group or among the static fields, goes through toDynamicFieldData. That
 * function in turn calls the field-type, allowed-value and async-validation converters. Absent
 * flags become false, while optional lists and validation info stay null rather than empty.
 */
package com.belrano.data.models.international

import app.entity.AsyncValidationInfoEntity
import app.entity.AsyncValidationParamEntity
import app.entity.DynamicFieldAllowedValueEntity
import app.entity.FieldType as FormFieldType
import app.entity.InternationalDynamicFieldEntity
import app.entity.PayeeFieldEntity
import app.entity.PayeeFieldGroup

fun PayeeFieldsData.toPayeeFieldsData() = PayeeFieldEntity(
    currencies = currencies.map { it.toCurrencyData() },
    staticFields = staticFields.map { it.toDynamicFieldData() }
)

/**
 * The group's currencyCode is filled from recipientType, not from a currency field.
 */
fun InternationalCurrency.toCurrencyData() = PayeeFieldGroup(
    currencyCode = recipientType,
    title = recipientDisplayTitle,
    fields = fields.map { it.toDynamicFieldData() }
)

/**
 * A missing extFieldKey becomes an empty string, while minLength, maxLength and regexToValidate
 * pass through unchanged.
 */
fun InternationalDynamicField.toDynamicFieldData() = InternationalDynamicFieldEntity(
    bvUniqueKey = bvUniqueKey,
    extFieldKey = this.extFieldKey.orEmpty(),
    fieldType = fieldType.toFormFieldType(),
    isRequired = isRequired ?: false,
    suggestedDisplayLabel = suggestedDisplayLabel,
    suggestedDisplayFormat = suggestedDisplayFormat,
    suggestedExample = suggestedExample,
    refreshOnChange = refreshOnChange ?: false,
    minLength = minLength,
    maxLength = maxLength,
    asyncValidationInfo = asyncValidationInfo?.toAsyncValidationData(),
    regexToValidate = regexToValidate,
    allowedValues = allowedValues?.map { it.toAllowedValueData() },
)

/**
 * A null receiver, or any value not listed, yields null.
 */
@Suppress("KotlinConstantConditions")
fun FieldType?.toFormFieldType() = when (this) {
    // Each case maps to the entity constant of the same name.
    FieldType.SELECT -> FormFieldType.SELECT
    FieldType.RADIO -> FormFieldType.RADIO
    FieldType.DATE -> FormFieldType.DATE
    FieldType.TEXT -> FormFieldType.TEXT
    FieldType.DISPLAY_LABEL -> FormFieldType.DISPLAY_LABEL
    else -> null
}

fun DynamicFieldAllowedValue.toAllowedValueData() = DynamicFieldAllowedValueEntity(
    key = key,
    name = name
)

fun AsyncValidationInfo.toAsyncValidationData() = AsyncValidationInfoEntity(
    url = url,
    params = params.map { it.toAsyncValidationParamData() }
)

fun AsyncValidationParam.toAsyncValidationParamData() = AsyncValidationParamEntity(
    key = key,
    parameterName = parameterName,
    required = required
)
