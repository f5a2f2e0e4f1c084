/*
 * Parses a raw JSON response body into payee field definitions. The top-level object is read as a
 * generic map. The "static_fields" entry becomes the static field list, and every other key
 * becomes one currency entry. Each value is serialized back to JSON and then parsed again into its
 * typed class.
 */
package com.belrano.data.models.international

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody

data class PayeeFieldsData(
    val currencies: List<InternationalCurrency>,
    val staticFields: List<InternationalDynamicField>,
) {
    companion object {
        fun fromMap(
            gson: Gson,
            responseBody: ResponseBody,
        ): PayeeFieldsData {
            // Calling string() consumes the body, so the caller cannot read it again afterward.
            val map: Map<String, Any> = gson.fromJson(
                responseBody.string(), object : TypeToken<Map<String, Any>>() {}.type
            )

            // Every top-level key other than "static_fields" is a currency entry
            val currencyData = map.filterKeys { it != "static_fields" }.map {
                // A null value yields a placeholder currency whose recipientType is the map key,
                // with an empty title and no fields.
                it.value?.let { value -> gson.toJson(value) }?.let { json ->
                    gson.fromJson(json, InternationalCurrency::class.java)
                }
                    ?: InternationalCurrency(
                        recipientType = it.key,
                        recipientDisplayTitle = "",
                        fields = emptyList(),
                    )
            }

            // Calling first() throws NoSuchElementException when the body has no "static_fields"
            // key.
            val staticFields: List<InternationalDynamicField> = gson.fromJson(
                gson.toJson(map.filterKeys { it == "static_fields" }.entries.first().value),
                object : TypeToken<List<InternationalDynamicField>>() {}.type
            )

            return PayeeFieldsData(
                currencies = currencyData,
                staticFields = staticFields,
            )
        }
    }
}
