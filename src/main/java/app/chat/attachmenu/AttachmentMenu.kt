/*
 * Shows a bottom-aligned attachment menu with gallery, camera and PDF entries, keeping the total
 * number of attachments at five or fewer. showBottomSheetMenu turns the current count into
 * remaining slots and registers one activity-result launcher per source. Every picked URI list
 * goes to onAttachmentsUpdated from a coroutine. Each entry passes the slot count through
 * handleAttachmentLimit, which starts its launcher or reports the limit through showSnackBar, and
 * then dismisses the menu. The camera path has two steps: the permission result creates a photo
 * URI, which pickedUri keeps until the capture reports success.
 */
package app.chat.attachmenu

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import app.accounts.convert.createPhotoUri
import kotlinx.coroutines.launch

// Number of attachments that may still be added, between 0 and max.
private fun clampCount(count: Int, max: Int = 5): Int =
    (max - count).coerceIn(0, max)

/**
 * Takes the remaining-slot count, not the attachment count. Values 1 to 5 run onAllowed, while 0
 * or anything outside that range sends the limit message to onLimit instead.
 */
private fun handleAttachmentLimit(
    context: Context,
    count: Int,
    onLimit: (String) -> Unit,
    onAllowed: () -> Unit,
) {
    if (count in 1..<6) onAllowed() else
        onLimit(context.getString(ResourceIds.attachmentLimitReached))
}

/**
 * Puts the caller's items in one card and a separate cancel card that calls onDismiss, both at the
 * bottom of a full-size dialog.
 */
@Composable
private fun showDialogContainer(
    properties: DialogProperties,
    onDismiss: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit),
) {
    Dialog(onDismissRequest = onDismiss, properties = properties) {
        // Inside a Compose Dialog the view's parent provides the dialog window; the safe casts
        // keep the default dimming if it does not.
        val view = LocalView.current
        (view.parent as? DialogWindowProvider)?.window?.setDimAmount(
            0.2f,
        )

        Box(
            modifier = Modifier.fillMaxSize()
                .padding(AppTheme.spacing.medium),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CardMenu(content = content)
                CardMenu {
                    TextItem(
                        text = stringResource(ResourceIds.cancel),
                        onClick = onDismiss,
                        isLast = true,
                        textStyle = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

/**
 * The launchers are registered outside the isVisible check, so their results can still arrive
 * after onDismiss has hidden the menu.
 */
@Composable
fun showBottomSheetMenu(
    isVisible: Boolean,
    attachmentCount: Int,
    onDismiss: () -> Unit,
    onAttachmentsUpdated: (List<Uri>) -> Unit,
    showSnackBar: (String) -> Unit,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // With the default maximum of five, 3 attachments leave 2 slots, 7 leave 0, and a negative
    // count is capped at 5.
    val safeCount = clampCount(attachmentCount)

    // The document picker may return any number of files, so only the first safeCount are kept;
    // with 4 attachments, one remains.
    val pdfLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
        onResult = { uris -> scope.launch { onAttachmentsUpdated(uris.take(safeCount)) } },
    )

    // A single pick when only one slot is left, a multiple pick for the remaining slots otherwise.
    val imagePicker = when (safeCount) {
        // PickMultipleVisualMedia needs a maximum above one, so the last slot uses the single-item
        // contract. With no slots left there is no launcher, and handleAttachmentLimit blocks the
        // gallery entry first.
        1 -> rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia(),
            onResult = { uri -> scope.launch { onAttachmentsUpdated(listOfNotNull(uri)) } },
        )
        in 2..<6 -> rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickMultipleVisualMedia(safeCount),
            onResult = { uris -> scope.launch { onAttachmentsUpdated(uris) } },
        )
        else -> null
    }

    // TakePicture reports only a success flag, so the target URI is kept here between the
    // permission grant and the capture result.
    var pickedUri by remember { mutableStateOf<Uri?>(null) }

    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { success: Boolean ->
            if (success) {
                scope.launch {
                    // A missing URI becomes an empty list, and pickedUri is cleared only after a
                    // successful capture.
                    onAttachmentsUpdated(listOfNotNull(pickedUri))
                    pickedUri = null
                }
            }
        },
    )

    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                scope.launch {
                    // If createPhotoUri returns null, the camera is not started and nothing is
                    // reported.
                    val uri = context.createPhotoUri()
                    if (uri != null) {
                        pickedUri = uri
                        cameraLauncher.launch(uri)
                    }
                }
            }
        },
    )

    if (isVisible) {
        showDialogContainer(properties = properties, onDismiss = onDismiss) {
            // Every entry dismisses the menu after the limit check, whether its launcher started
            // or the snackbar message was shown.
            Item(
                text = ResourceIds.gallery,
                icon = gallery,
                trailingIcon = galleryTrailing,
                onClick = {
                    handleAttachmentLimit(context, safeCount, showSnackBar) {
                        imagePicker?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }
                    onDismiss()
                },
            )
            Item(
                text = ResourceIds.camera,
                icon = camera,
                trailingIcon = cameraTrailing,
                onClick = {
                    handleAttachmentLimit(context, safeCount, showSnackBar) {
                        permissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                    onDismiss()
                },
            )
            Item(
                text = ResourceIds.pdf,
                icon = pdf,
                trailingIcon = pdfTrailing,
                onClick = {
                    handleAttachmentLimit(context, safeCount, showSnackBar) {
                        pdfLauncher.launch(FileAsset.PdfAsset.PdfMimeType.PDF.value)
                    }
                    onDismiss()
                },
                isLast = true,
            )
        }
    }
}
