/*
 * Renders a document preview screen from the presenter's state flow, which supplies the title and
 * the file. DocumentPreviewPage collects that state and places a scaffold inside basePage. The top
 * bar has a back action that calls presenter.pop() and a dropdown of text buttons bound to
 * presenter methods. The body centres a zoomable FileViewer, which shows DocumentNotAvailable if
 * it reports an error.
 */
package app.navigation3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.core.common.ofString
import app.documents.errors.GeneralDocumentsErrorState
import app.error2.ErrorView
import app.locals.Palette
import app.ui.base.basePage
import fileviewer.FileViewer
import ui.appbar.ActionBarItem
import com.belrano.app.R
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffoldNested
import com.belrano.app.widgets.zoom.zoomable
import zoom.rememberZoomState

// Fallback shown when the document file can't be displayed.
@Composable
internal fun DocumentNotAvailable() {
    // Content sits at the top of the area and is centred horizontally, not vertically.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Keeps a fixed 24 dp gap above the error view.
        Spacer(Modifier.height(24.dp))
        // Reuses one shared error state for every failure instead of building one per error.
        ErrorView(errorState = GeneralDocumentsErrorState.instance)
    }
}

@Composable
fun DocumentPreviewPage(presenter: DocumentPreviewPresenter) {
    // The page recomposes whenever the presenter emits a new title or file.
    val state by presenter.state.collectAsState()
    // Built once: a dropdown holding the save and share actions.
    val actionItems = remember {
        // With no remember keys, these click handlers stay bound to the presenter from the first
        // composition, even if a different presenter is passed later.
        arrayListOf(
            ActionBarItem.Dropdown(
                actionBarButtonKey = R.string.document_preview_more,
                dropDownKey = R.string.document_preview_drop_down_primary_actions_description,
                color = Palette.dropdownColor(),
                icon = R.drawable.drop_down_more,
                items = arrayListOf<ActionBarItem.TextButton>(
                    ActionBarItem.TextButton(
                        key = R.string.document_preview_download_tag,
                        text = ofResource(R.string.document_preview_download),
                        onClick = presenter::onRefresh,
                        textColor = Palette.buttonTextColor(),
                        textSize = 16.sp,
                    ),
                    ActionBarItem.TextButton(
                        key = R.string.document_preview_share_tag,
                        text = ofResource(R.string.document_preview_share),
                        onClick = presenter::onDismissed,
                        textColor = Palette.buttonTextColor(),
                        textSize = 16.sp,
                    ),
                )
            )
        )
    }
    // The scaffold is passed as basePage's content lambda, so it is drawn inside whatever basePage
    // provides.
    basePage(presenter = presenter, false) {
        // statusBarsPadding keeps the bar clear of the status bar before the remaining space is
        // filled.
        InsetScaffoldNested(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxSize(),
            topBar = {
                BVAppBar(
                    title = state.title.ofString(),
                    testKeyResId = R.string.document_preview_image_description,
                    action = ClickAction.BackAction(remember(presenter) { {presenter.pop()} }),
                    actions = actionItems
                )
            },
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // While documentFile is null, the centred Box stays empty, with no loading or
                    // error UI.
                    state.documentFile?.let {
                        // The zoom state is remembered inside this branch, so it survives
                        // recomposition while a file is shown and resets if the branch leaves
                        // composition.
                        FileViewer(
                            size = R.string.document_preview_image_description,
                            file = it,
                            modifier = Modifier
                                .background(Palette.backgroundColor())
                                .fillMaxSize()
                                .zoomable(rememberZoomState()),
                            errorContent = { DocumentNotAvailable() },
                        )
                    }
                }
            },
        )
    }
}
