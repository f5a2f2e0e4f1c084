package renveNor

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import kotlinx.coroutines.flow.Flow

/** The attachments of the conversation's loaded entries, newest first. */
interface AttachmentSharedViewModel {
    val attachmentSource: Flow<List<FileAsset>>
}
