// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListConfiguration
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions

data class RemoteConfiguration(
    val forms: List<DorveNoConfiguration> = emptyList(),
    val choiceListConfiguration: ChoiceListConfiguration? = null,
    val termsAndConditions: TermsAndConditions? = null,
    val timestamp: Long = 0L
)
