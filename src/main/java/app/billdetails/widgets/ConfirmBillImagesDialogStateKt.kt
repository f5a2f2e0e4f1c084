/*
 * Builds the body of the bill-image confirmation dialog: a title, a horizontal pager of
 * asynchronously loaded images, and a hint line. Each page takes 80% of the screen width and 45%
 * of its height, then rescales, fades and shifts according to its distance from the current page,
 * read from the shared pager state. While an image loads, the page shows a centred loader; on
 * failure it shows the shared error message; a tap passes that page's Uri to the caller's onClick.
 * The public show functions only forward to the private render functions.
 */
package app.billdetails.widgets

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.belrano.app.R
import app.support.clickableNoRipple
import androidx.compose.ui.res.stringResource
import app.support.setTestKey as testKey
import coil.compose.SubcomposeAsyncImage
import widgets.center
import belrano.widgets.loading.BVLoader
import widgets.text.HeaderTitle
import widgets.text.SubtitleText
import androidx.compose.ui.layout.ContentScale
import coil.request.ImageRequest
import kotlin.math.absoluteValue

/**
 * Shows a @Composable displaying an image error view.
 *
 */
@Composable
private fun renderImageError() {
    center(content = ConfirmBillImagesDialogComposables.getErrorLambda())
}

@Composable
fun showImageError() {
    renderImageError()
}

/**
 * Shows a @Composable displaying custom loading view.
 *
 * @param width: the width of the loading view
 * @param height:  the height of the loading view
 * @param numberPages: the loader is sized to a tenth of this value, in dp
 */
@Composable
private fun renderImageLoader(width: Dp, height: Dp, numberPages: Int) {
    Box(
        modifier = Modifier
            .size(width, height),
        contentAlignment = Alignment.Center
    ) {
        // The loader size follows numberPages linearly rather than the box size: the pager passes
        // screenHeightDp, so an 800 dp screen gives 800 * 0.1 = 80 dp.
        BVLoader(
            loaderSize = Dp((numberPages * 0.1).toFloat())
        )
    }
}

@Composable
fun showImageLoader(width: Dp, height: Dp, numberPages: Int) {
    renderImageLoader(width, height, numberPages)
}

/**
 * Shows a @Composable displaying an array of images
 * for the user to select an image.
 *
 * @param images - a list of images
 * @param onClick - called with the clicked image
 */
@Composable
private fun renderImagePager(images: List<Uri>, onClick: (Uri) -> Unit) {
    // The page count is read from images.size, so an empty list produces a pager with no pages,
    // and images[page] is never evaluated.
    val pagerState = rememberPagerState { images.size }
    val configuration = LocalConfiguration.current
    // Sizes are plain Doubles counted in dp; for example, a 400 x 800 dp screen gives a 320 x 360
    // dp image slot.
    val (width, height) = configuration.screenWidthDp * 0.8 to
            configuration.screenHeightDp * 0.45
    // Padding each side by half the leftover width centres the current page and lets the
    // neighbours peek in; with a 400 dp screen this is (400 - 320) / 2 = 40 dp.
    val currentSlotPadding = ((configuration.screenWidthDp - width) / 2).dp
    val modifier = Modifier
        .fillMaxWidth()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HeaderTitle(
            text = stringResource(R.string.uploads),
            testKey = stringResource(R.string.confirm_bill_images_message)
        )
        // Two extra pages on each side beyond the visible ones stay composed, so their images
        // begin loading before they are swiped in.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .testKey(R.string.pager)
                .padding(vertical = 10.dp)
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = currentSlotPadding),
            beyondViewportPageCount = 2,
            pageSpacing = Dp(7f)
        ) { page: Int ->
            val imageUri: Uri = images[page]

            // Fit keeps each image's aspect ratio inside the fixed slot, leaving margins instead
            // of cropping.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(
                    imageUri
                ).setParameter("numberPages", 1).crossfade(true).build(),
                contentDescription = "",
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(
                    Dp(width.toFloat()),
                    Dp(height.toFloat())
                ).graphicsLayer {
                    // This is the signed distance in pages, including swipe progress; for example,
                    // page 1 while page 0 is half swiped gives (0 - 1) + 0.5 = -0.5.
                    val pageOffset =
                        ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)
                    // Only the first page of distance matters, so pages further away all get the
                    // smallest scale.
                    val clampedOffset = pageOffset.absoluteValue.coerceIn(0f, 1f)
                    scaleY = lerp(
                        start = 0.92f,
                        stop = 1f,
                        fraction = 1f - clampedOffset
                    )
                    // Opacity reuses the height scale: fully opaque at offset 0 and 92% opaque a
                    // full page away.
                    alpha = scaleY
                    // Width shrinks much more than height: 65% at half a page away and 30% at a
                    // full page.
                    val zoomValue = lerp(
                        start = 0.3f,
                        stop = 1f,
                        fraction = 1f - clampedOffset
                    )
                    scaleX = zoomValue
                    // At full offset this pushes pages right of the current one 5 px further right
                    // and pages left of it 5 px further left.
                    translationX = lerp(
                        start = 0f,
                        stop = if (pageOffset < 0) 5f else -5f,
                        fraction = clampedOffset
                    )
                }
                    .clip(RoundedCornerShape(10.dp))
                    .clickableNoRipple {
                        // The Uri is captured per page, so tapping a partly visible neighbour
                        // reports that neighbour, not the current page.
                        onClick(imageUri)
                    },
                loading = {
                    showImageLoader(
                        width = Dp(width.toFloat()),
                        height = Dp(height.toFloat()),
                        numberPages = configuration.screenHeightDp
                    )
                },
                error = ConfirmBillImagesDialogComposables.getErrorSlotLambda()
            )
        }

        // The two strings are joined with no separator, so any space between them has to come from
        // the resources themselves.
        SubtitleText(
            text = stringResource(R.string.clickorswipe) + stringResource(R.string.atoreiewselected)
        )
        Spacer(
            modifier = Modifier
                .height(10.dp)
        )
    }
}

@Composable
fun showImagePager(images: List<Uri>, onClick: (Uri) -> Unit) {
    // The dialog state's content lambda calls this to render its custom view.
    renderImagePager(images, onClick)
}
