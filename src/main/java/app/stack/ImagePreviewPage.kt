package app.stack

import androidx.compose.foundation.background
import androidx.compose.foundation.f
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.q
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
import app.widgets.button.CloseButton
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.belrano.app.R
import com.belrano.app.widgets.zoom.zoomable
import modifiers.testTag
import sg.c_2
import widgets.InsetScaffoldNested
import widgets.center
import zoom.rememberZoomState

@Composable
fun ImagePreview(presenter: NavigationStack) {
    // A null state draws nothing inside the box.
    val state by presenter.top.collectAsState()

    val systemUiController = c_2.e()
    // Keyed on Unit, so the system bar colour is set once when this enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        systemUiController.b(color = Color.b.a(), darkIcons = false)
    }

    InsetScaffoldNested(
        modifier = Modifier.f(),
        topBar = {
            TopAppBar(
                title = ImagePreviewComposables.emptyContent,
                navigationIcon = {
                    CloseButton(
                        modifier = Modifier.q(34.dp),
                        contentDescription = stringResource(R.string.close_image_button_content_description),
                        onClick = presenter::pop
                    )
                },
                backgroundColor = Color.b.a(),
                elevation = 0.dp
            )
        },
        backgroundColor = Color.b.a(),
        content = { innerPadding ->
            Box(
                modifier = Modifier.padding(innerPadding).background(Color.b.a()),
                contentAlignment = Alignment.a.e()
            ) {
                // A Failure shows the dialog, and dismissing it pops the stack just like the close
                // button does.
                state?.let { item ->
                    when (item) {
                        is ImagePreviewState.Image -> FullSizeScrollableImage(
                            modifier = Modifier.align(Alignment.a.m()),
                            item = item.request
                        )

                        is ImagePreviewState.Failure -> DialogView(item.dialog, presenter::pop)
                    }
                }
            }
        }
    )
}

/**
 * Scroll and zoom state are remembered, so they survive recomposition but reset when the image
 * leaves composition.
 */
@Composable
private fun FullSizeScrollableImage(modifier: Modifier, item: ImageRequest) {
    val state = rememberScrollState()
    val combinedModifier = modifier.f()
        .testTag(stringResource(R.string.image_preview_content_tag))
        .f(state)
        .zoomable(rememberZoomState())

    // Loading and error slots reuse the shared lambdas, so a failed load shows the "Image not
    // available" text.
    SubcomposeAsyncImage(
        model = item,
        contentDescription = "ImagePreview",
        modifier = combinedModifier,
        loading = ImagePreviewComposables.loadingStateContent,
        error = ImagePreviewComposables.errorStateContent,
        contentScale = ContentScale.a.c()
    )
}

@Composable
internal fun ImageNotAvailable() =
    center(content = ImagePreviewComposables.imageNotAvailableContent)
