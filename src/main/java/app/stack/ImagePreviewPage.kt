/*
 * Draws a full-screen black image viewer driven by a NavigationStack. ImagePreview collects the
 * stack's top state and shows either a scrollable, zoomable image or an error dialog. The close
 * button, the dialog dismiss and the dialog's primary button all call the stack's pop.
 * FullSizeScrollableImage hands the request to the async image loader and takes its loading and
 * error slots from ImagePreviewComposables.
 */
package app.stack

import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.DialogView
import app.widgets.button.drawCloseButton
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.belrano.app.R
import com.belrano.app.widgets.zoom.zoomable
import androidx.compose.ui.platform.testTag
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import widgets.InsetScaffoldNested
import widgets.Center as center
import zoom.rememberZoomState

@Composable
fun ImagePreview(presenter: NavigationStack) {
    // Recomposes whenever the presenter replaces the top state; while the state is null, the black
    // box below stays empty.
    val state by presenter.top.collectAsState()

    val systemUiController = rememberSystemUiController()
    // Keyed on Unit, so the system bars turn black with light icons once, when the screen enters
    // composition, and not on every state change.
    LaunchedEffect(Unit) {
        systemUiController.setSystemBarsColor(color = Color.Black, darkIcons = false)
    }

    InsetScaffoldNested(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = ImagePreviewComposables.emptyContent,
                navigationIcon = {
                    drawCloseButton(
                        modifier = Modifier.size(34.dp),
                        key = stringResource(R.string.close_image_button_content_description),
                        onClose = presenter::pop
                    )
                },
                backgroundColor = Color.Black,
                elevation = 0.dp
            )
        },
        backgroundColor = Color.Black,
        content = { innerPadding ->
            Box(
                modifier = Modifier.padding(innerPadding).background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                // Dismissing the failure dialog and pressing its primary button both pop the
                // stack, the same action as the close button.
                state?.let { item ->
                    when (item) {
                        is ImagePreviewState.Image -> FullSizeScrollableImage(
                            modifier = Modifier.align(Alignment.Center),
                            item = item.request
                        )

                        is ImagePreviewState.Failure -> DialogView(item.dialog, presenter::pop, onPrimaryClick = presenter::pop)
                    }
                }
            }
        }
    )
}

@Composable
private fun FullSizeScrollableImage(modifier: Modifier, item: ImageRequest) {
    val state = rememberScrollState()
    // Scroll comes before zoom in the chain, and FillWidth scaling lets an image taller than the
    // viewport overflow vertically, where it can be scrolled.
    val combinedModifier = modifier.fillMaxSize()
        .testTag(stringResource(R.string.image_preview_content_tag))
        .verticalScroll(state)
        .zoomable(rememberZoomState())

    SubcomposeAsyncImage(
        model = item,
        contentDescription = "ImagePreview",
        modifier = combinedModifier,
        loading = ImagePreviewComposables.loadingStateContent,
        error = ImagePreviewComposables.errorStateContent,
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Also shown as the loader's error slot, through ImagePreviewComposables.errorStateContent.
 */
@Composable
internal fun ImageNotAvailable() =
    center(content = ImagePreviewComposables.imageNotAvailableContent)
