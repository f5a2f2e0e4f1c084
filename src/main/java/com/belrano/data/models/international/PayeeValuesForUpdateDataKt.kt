/*
 * Converts the update response into entities, copying form values property by property and running
 * each schema's fields through toDynamicFieldData.
 */
package com.belrano.data.models.international

import app.entity.FormSchemaEntity
import app.entity.FormValuesEntity
import app.entity.PayeeValuesForUpdateEntity

/**
 * mapValues keeps every schema key and converts only the values.
 */
fun PayeeValuesForUpdateData.toPayeeValuesForUpdateModel() = PayeeValuesForUpdateEntity(
    formValues = formValues.toFormValuesData(),
    dynamicFormSchema = dynamicFormSchema.mapValues { it.value.toFormSchemaData() }
)

fun FormValues.toFormValuesData() = FormValuesEntity(
    supportedInternationalCurrencies = supportedInternationalCurrencies,
    isEligibleToSendPayment = isEligibleToSendPayment,
    dynamicFields = dynamicFields
)

fun FormSchema.toFormSchemaData() = FormSchemaEntity(
    fields = fields.map { it.toDynamicFieldData() }
)
