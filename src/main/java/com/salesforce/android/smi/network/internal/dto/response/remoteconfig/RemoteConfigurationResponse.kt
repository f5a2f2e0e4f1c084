/*
 * Holds a remote configuration response and, on construction, copies its timestamp into the nested
 * config. It also fills in the choice lists of the first form's choice-list fields and marks that
 * form's hidden fields as hidden.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListField
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RemoteConfigurationResponse(
    embeddedServiceConfig: RemoteConfiguration,
    val timestamp: Long
) {
    /**
     * Runs once at construction and replaces the nested config's own timestamp; for example, a
     * response timestamp of 5 overrides whatever the config held.
     */
    val embeddedServiceConfig: RemoteConfiguration = embeddedServiceConfig.copy(
        timestamp = timestamp
    ).also {
        model ->
        val dorveNoConfiguration = model.forms.firstOrNull()
        model.choiceListConfiguration?.let { choiceListConfiguration ->
            dorveNoConfiguration?.formFields?.let { formFields ->
                for (field in formFields.filter { it is ChoiceListField }.map { it as ChoiceListField }) {
                    // The first choice list with a matching id wins; fields with no match keep
                    // their current choiceList.
                    choiceListConfiguration.choiceList?.firstOrNull { it.choiceListId == field.choiceListId }?.let {
                        field.choiceList = it
                    }
                }
            }
        }
        // Runs even when choiceListConfiguration is null, because it sits outside that let block.
        dorveNoConfiguration?.hiddenFormFields?.forEach { it.isHidden = true }
    }
}
