// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

sealed interface OptionItem {
    val optionId: String

    class SelectionsOptionItem(
        override val optionId: String,
        val title: String? = null,
    ) : OptionItem

    sealed interface TypedOptionItem : OptionItem {
        val titleItem: TitleItem

        class TitleOptionItem(
            override val optionId: String,
            val parentId: String,
            override val titleItem: TitleItem,
            val parentTitleItem: TitleItem? = null,
        ) : TypedOptionItem
    }
}
