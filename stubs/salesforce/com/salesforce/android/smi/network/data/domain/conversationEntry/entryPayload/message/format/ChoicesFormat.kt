// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

sealed interface ChoicesFormat : MessageFormat {
    override val formatType: ChoicesFormatType
    val optionItems: List<OptionItem.TypedOptionItem>

    class DisplayableOptionsFormat(
        override val optionItems: List<OptionItem.TypedOptionItem>,
        val text: String? = null,
    ) : ChoicesFormat {
        override val formatType get() = ChoicesFormatType.Buttons
    }

    class QuickRepliesFormat(
        override val optionItems: List<OptionItem.TypedOptionItem>,
        val text: String? = null,
    ) : ChoicesFormat {
        override val formatType get() = ChoicesFormatType.QuickReplies
    }

    class CarouselFormat(
        val items: List<TitleItem.TitleItemWithInteractions>,
        val images: List<FileAsset.ImageAsset.CarouselImage>,
    ) : ChoicesFormat {
        override val formatType get() = ChoicesFormatType.Carousel
        override val optionItems: List<OptionItem.TypedOptionItem>
            get() = items.flatMap { it.interactionItems }
    }

    enum class ChoicesFormatType : MessageFormat.FormatType {
        Buttons, QuickReplies, Carousel;

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<ChoicesFormatType> {
            override fun enumValueOfOrNull(name: String) = entries.firstOrNull { it.name == name }
        }
    }
}
