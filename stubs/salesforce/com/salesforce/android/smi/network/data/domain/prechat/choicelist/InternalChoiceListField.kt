// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.prechat.choicelist

import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceList
import com.salesforce.android.smi.network.data.domain.prechat.InternalPreChatField
import com.salesforce.android.smi.network.data.domain.prechat.Labels
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType

class InternalChoiceListField(
    name: String,
    order: Int,
    labels: Labels,
    type: PreChatFieldType,
    required: Boolean,
    maxLength: Int,
    override val choiceListId: String,
    userInput: String = "",
    errorType: PreChatErrorType = PreChatErrorType.None,
    isHidden: Boolean = false,
    override var choiceList: ChoiceList = ChoiceList(choiceListId)
) : InternalPreChatField(name, order, labels, type, required, maxLength, userInput, errorType, isHidden), ChoiceListField
