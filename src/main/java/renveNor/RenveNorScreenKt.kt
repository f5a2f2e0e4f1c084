/*
 * Shows a full-screen, swipeable viewer for a conversation's file attachments. RenveNorRoute takes
 * the attachment id from the navigation arguments, builds an AttachmentViewModel over the shared
 * attachment source, and collects its list and starting index. RenveNorScreen places a pager
 * inside an immersible screen, with an action bar for the current page below it. AttachmentPager
 * picks a PDF or image viewer for each page. It turns horizontal swiping off whenever the viewer
 * on screen reports a settled value other than 1f.
 */
package renveNor

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.attachments.viewer.AttachmentBottomActionBar
import viewer.ImageViewer
import viewer.PdfViewer
import app.chatui.SMIGlobalState
import immersible.ImmersibleScope
import app.ui.immersible.ImmersibleScreen
import app.ui.resources2.Strings as AppStrings
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination

@Composable
fun RenveNorRoute(
    backStackEntry: NavBackStackEntry,
    globalState: SMIGlobalState,
    sharedViewModel: AttachmentSharedViewModel,
    onNavigate: (TelleTixDestination) -> Unit = globalState::navigate,
    onClose: () -> Unit = { globalState.navigate(TelleTixDestination.TelleTix(null)) },
    attachmentId: String? = backStackEntry.arguments?.getString("attachmentId"),
    viewModel: AttachmentViewModel =
        viewModel(
            factory =
                object : ViewModelProvider.Factory {
                    // The factory ignores modelClass and always builds an AttachmentViewModel,
                    // which is why the cast is unchecked. viewModel() calls the factory only when
                    // its owner has no stored instance yet.
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return AttachmentViewModel(
                            attachmentId,
                            sharedViewModel.attachmentSource,
                        ) as T
                    }
                },
        ),
) {
    // Both flows are collected only while the lifecycle is at least STARTED, so values are not
    // read while the screen is in the background.
    val currentAttachmentCount by
        viewModel.currentAttachmentCount.collectAsStateWithLifecycle()
    val attachmentList by viewModel.attachments.collectAsStateWithLifecycle()
    // With no attachments nothing is drawn at all, so the pager is never built with zero pages.
    if (attachmentList.isEmpty()) return

    RenveNorScreen(
        currentAttachmentCount,
        attachmentList,
        onClose,
        onNavigate,
    )
}

@Composable
fun RenveNorScreen(
    currentAttachmentCount: Int,
    attachmentList: List<FileAsset>,
    onClose: () -> Unit,
    onNavigate: (TelleTixDestination) -> Unit,
) {
    // The pager opens on the page given by currentAttachmentCount. For example, a value of 1 with
    // three attachments opens on the second attachment. pageCount reads the list size lazily, so a
    // list that changes size updates the pager.
    val pagerState =
        rememberPagerState(initialPage = currentAttachmentCount, pageCount = { attachmentList.size })
    val renveNorLabel = stringResource(AppStrings.renveNorLabel)

    ImmersibleScreen(
        modifier =
            Modifier.semantics(mergeDescendants = false) {
                // mergeDescendants is false, so the child elements keep their own semantics under
                // this label.
                contentDescription = renveNorLabel
            },
        titleRes = AppStrings.screenTitle,
        onClose = onClose,
        content = { scope ->
            Column(
                modifier =
                    Modifier
                        // A vertical drag anywhere on the screen closes the viewer.
                        .pointerInput(Unit) {
                            // onClose is invoked once per gesture, when the drag ends.
                            detectVerticalDragGestures(onDragEnd = { onClose() }) { _, _ -> }
                        }
                        .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Closing from a viewer goes through the scope's closeHandler, while the vertical
                // drag above calls onClose directly.
                AttachmentPager(
                    pagerState = pagerState,
                    attachments = attachmentList,
                    onClose = { scope.closeHandler.invoke() },
                )

                // The action bar is left out while the scope reports that it is closing.
                if (!scope.isClosing) {
                    AttachmentBottomActionBar(
                        attachmentList.getOrNull(pagerState.currentPage),
                        onNavigate,
                        scope.onAction,
                    )
                }
            }
        },
    )
}

@Composable
private fun ColumnScope.AttachmentPager(
    pagerState: PagerState,
    attachments: List<FileAsset>,
    onClose: () -> Unit,
) {
    // The flag is remembered across recompositions and starts as true, so swiping works before any
    // viewer has reported a value.
    val pagerVisibility = remember { mutableStateOf(value = true) }

    fun isPagerVisible(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    fun setPagerVisible(
        state: MutableState<Boolean>,
        value: Boolean,
    ) {
        // Writing to the state recomposes the pager, which then reads the new value into
        // userScrollEnabled.
        state.value = value
    }

    // Swiping between pages is only allowed while the viewer reports a value of exactly 1f.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().weight(1f),
        userScrollEnabled = isPagerVisible(pagerVisibility),
        reverseLayout = true,
    ) { page ->
        val attachment = attachments[page]
        // An attachment with no file still takes up a page, but that page draws nothing.
        val file = attachment.file ?: return@HorizontalPager
        // Only PdfAsset gets the PDF viewer; every other asset type is shown with ImageViewer.
        if (attachment is FileAsset.PdfAsset) {
            PdfViewer(
                file = file,
                onPageSettled = { setPagerVisible(pagerVisibility, it == 1f) },
                onClose = onClose,
                label = "${attachment.mimeType} ${attachment.id}"
            )
        } else {
            // The image label uses the page index, while the PDF label above uses the attachment
            // id.
            ImageViewer(
                file = file,
                onPageSettled = { setPagerVisible(pagerVisibility, it == 1f) },
                onClose = onClose,
                label = "${attachment.mimeType} $page",
            )
        }
    }
}
