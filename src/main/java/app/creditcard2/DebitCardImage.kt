/*
 * Shows a debit card image for a slug, with every piece of state read from flows on the actions
 * object, which defaults to a Hilt view model. Loading the slug fills those flows. While loading
 * is true a loader is shown. Once it is false, the card state is fetched as an image. The timeout
 * is started only after that image succeeds. Timeout and error values are passed back to the
 * caller through the two callbacks.
 */
package app.creditcard2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.platform.testTag
import belrano.widgets.loading.BVLoader
import coil.compose.SubcomposeAsyncImage

@Composable
fun DebitCardImageComponent(
    actions: DebitCardActions = hiltViewModel<DebitCardViewModel>(),
    cardSlug: String,
    onError: (e: Throwable) -> Unit,
    onViewTimeLimitReached: () -> Unit
) {
    val cardImage by actions.cardState.collectAsState()
    // The initial value false keeps the time-limit callback from firing before the flow emits.
    val timedOut by actions.timedOutFlow.collectAsState(initial = false)
    val error by actions.error.collectAsState(initial = null)
    // The initial value true makes the loader the first thing drawn, before loadCard has run.
    val loading by actions.loadingFlow.collectAsState(initial = true)

    // Keyed on the slug, so a new slug cancels the running load and starts another.
    LaunchedEffect(key1 = cardSlug) {
        actions.loadCard(cardSlug = cardSlug)
    }

    // Relaunches whenever timedOut changes, but calls back only on true.
    LaunchedEffect(key1 = timedOut) {
        if (timedOut) {
            onViewTimeLimitReached()
        }
    }

    // A null error is ignored, and an equal error emitted again does not relaunch this effect.
    LaunchedEffect(key1 = error) {
        error?.let { onError(it) }
    }

    Box(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .animateContentSize(),
        contentAlignment = Alignment.Center
    ) {
        when (loading) {
            true -> {
                BVLoader()
            }
            false -> {
                // 16:9 card aspect ratio
                val aspectRatio = 1.7777777777777777
                val width = 366.dp
                // For example, 366 divided by 1.7777… gives about 205.9 dp.
                val imageHeight = (width.value / aspectRatio).dp
                // Padding comes after the size, so the drawn area is about 350 by 189.9 dp.
                val modifier = Modifier
                    .width(width)
                    .height(imageHeight)
                    .padding(8.dp)

                SubcomposeAsyncImage(
                    model = cardImage,
                    contentDescription = "ImagePreview",
                    modifier = modifier,
                    loading = {
                        BVLoader()
                    },
                    success = { image ->
                        LaunchedEffect(key1 = Unit) {
                            // Keyed on Unit, so this runs once while the success content stays
                            // composed. The view time limit therefore starts only when the image
                            // is actually shown.
                            actions.startTimeout()
                        }
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            elevation = 3.dp
                        ) {
                            Image(
                                painter = image.painter,
                                contentDescription = null,
                                modifier = Modifier.testTag(stringResource(R.string.img_chip)),
                                contentScale = ContentScale.FillHeight
                            )
                        }
                    },
                    error = { imageRes ->
                        LaunchedEffect(key1 = imageRes) {
                            // Image load failures reach the same onError callback as errors from
                            // the error flow.
                            onError(imageRes.result.throwable)
                        }
                    }
                )
            }
        }
    }
}
