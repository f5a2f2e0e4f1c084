/*
 * Response model pairing saved form values with a form schema per string key.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class PayeeValuesForUpdateData(
    @SerializedName("form_values")
    val formValues: FormValues,
    @SerializedName("dynamic_form_schema")
    val dynamicFormSchema: Map<String, FormSchema>
)
