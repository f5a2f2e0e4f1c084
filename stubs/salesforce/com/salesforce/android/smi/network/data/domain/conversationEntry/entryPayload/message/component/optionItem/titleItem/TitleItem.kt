// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem

sealed interface TitleItem {
    val title: String

    data class DefaultTitleItem(
        override val title: String,
        val subTitle: String? = null,
        val imageId: String? = null,
    ) : TitleItem

    data class TitleLinkItem(
        override val title: String,
        val subTitle: String? = null,
    ) : TitleItem

    class TitleItemWithInteractions(
        val titleItem: DefaultTitleItem,
        val interactionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    ) : TitleItem {
        override val title: String get() = titleItem.title
    }
}
