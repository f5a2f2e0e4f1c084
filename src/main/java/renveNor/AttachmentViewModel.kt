package renveNor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The attachments the viewer pages through, and the page of the one it was opened for (the first when none matches). */
class AttachmentViewModel(
    attachmentId: String?,
    attachmentSource: Flow<List<FileAsset>>,
) : ViewModel() {
    val attachments: StateFlow<List<FileAsset>> = attachmentSource
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val currentAttachmentCount: StateFlow<Int> = attachmentSource
        .map { list -> list.indexOfFirst { it.id == attachmentId }.coerceAtLeast(0) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)
}
