// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment

import java.io.File

sealed class FileAsset {
    abstract val id: String
    abstract val name: String?
    abstract val mimeType: String
    abstract val url: String?
    var file: File? = null

    /** The entry that carries this attachment. */
    var parentEntryId: String? = null

    class GenericAsset(
        override val id: String,
        override val name: String?,
        override val mimeType: String,
        override val url: String? = null,
    ) : FileAsset()

    class PdfAsset(
        override val id: String,
        override val name: String?,
        override val url: String? = null,
    ) : FileAsset() {
        override val mimeType: String get() = PdfMimeType.PDF.value

        enum class PdfMimeType(val value: String) { PDF("application/pdf") }
    }

    sealed class ImageAsset : FileAsset() {
        class CarouselImage(
            override val id: String,
            override val name: String?,
            override val mimeType: String,
            override val url: String? = null,
        ) : ImageAsset()

        class RichLinkImage(
            override val id: String,
            override val name: String?,
            override val mimeType: String,
            override val url: String? = null,
        ) : ImageAsset()
    }
}
