// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.AttachmentType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.richLink.LinkItem

sealed interface StaticContentFormat : MessageFormat {
    override val formatType: StaticContentFormatType

    class TextFormat(val text: String) : StaticContentFormat {
        override val formatType get() = StaticContentFormatType.Text
    }

    class AttachmentsFormat(
        val text: String? = null,
        val attachments: List<FileAsset>,
        val attachmentType: AttachmentType = AttachmentType.Attachments,
    ) : StaticContentFormat {
        override val formatType get() = StaticContentFormatType.Attachments
    }

    class RichLinkFormat(
        val image: FileAsset.ImageAsset.RichLinkImage,
        val linkItem: LinkItem,
        val text: String? = null,
    ) : StaticContentFormat {
        override val formatType get() = StaticContentFormatType.RichLink
    }

    class WebViewFormat(
        val id: String,
        val title: TitleItem.DefaultTitleItem,
        val url: String,
    ) : StaticContentFormat {
        override val formatType get() = StaticContentFormatType.WebView
    }

    enum class StaticContentFormatType : MessageFormat.FormatType {
        Text, Attachments, RichLink, WebView;

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<StaticContentFormatType> {
            override fun enumValueOfOrNull(name: String) = entries.firstOrNull { it.name == name }
        }
    }
}
