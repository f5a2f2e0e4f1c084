/*
 * Shows the rendered pages of a PDF as a paged, scrollable column of full-width bitmaps.
 * PdfListView reads the paging refresh state once and hands control to the caller's loading or
 * error composable, and only in the remaining cases to PdfList. PdfList draws each loaded page as
 * an image with dividers between pages. After the pages it adds one trailing row, either a loader
 * or an error view, chosen from the append state.
 */
package fileviewer

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.core.common.ofResource
import app.error2.ErrorState
import app.error2.LoadMoreErrorView
import app.pdfview.PdfState
import androidx.compose.ui.platform.testTag
import com.belrano.app.R
import emptystate.EmptyState
import belrano.widgets.loading.BVLoader
import widgets.Center

@Composable
fun PdfListView(
        @StringRes message: Int,
        pdfPagerData: LazyPagingItems<app.pdf.PdfPageRenderer.RenderedPage>,
        loading: @Composable () -> Unit,
        error: @Composable (PdfState.Error) -> Unit
) {
    // Only the refresh state decides here. Failures while appending are shown inside the list
    // instead, so pages already on screen stay visible when a later batch fails.
    when (pdfPagerData.loadState.refresh) {
        LoadState.Loading -> loading()
        is LoadState.Error -> error (
                PdfState.Error(
                        (pdfPagerData.loadState.refresh as LoadState.Error).error
                )
        )
        else -> PdfList(message, pdfPagerData)
    }
}

@Composable
private fun PdfList(
        @StringRes message: Int,
        pdfPagerData: LazyPagingItems<app.pdf.PdfPageRenderer.RenderedPage>
) {
    // The screen width in dp is fixed as each image's width. With ContentScale.FillWidth, the
    // image height then follows the bitmap's aspect ratio.
    val screenWidth = with(LocalConfiguration.current) {
        screenWidthDp.dp
    }

    val pageDescription = stringResource(message)
    val listState = rememberLazyListState()
    // The snap fling behaviour shares listState with the column, so a fling comes to rest aligned
    // to an item.
    LazyColumn(
            modifier =
            Modifier.fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.Center,
            flingBehavior = rememberSnapFlingBehavior(listState)
    ) {
        items(pdfPagerData.itemCount) { index ->
            val item = pdfPagerData[index]
            // Example: with 5 items, only index 4 omits the divider. After an append, the former
            // last page gains its divider when it recomposes.
            val lastItem = index == pdfPagerData.itemCount - 1
            if (item != null) {
                Image(
                        item.bitmap.asImageBitmap(), "",
                        Modifier.width(screenWidth).testTag(
                                stringResource(R.string.list_item_tag, pageDescription, item.pageIndex)
                        ),
                        contentScale = ContentScale.FillWidth
                )

                if (!lastItem) {
                    Divider(Modifier.height(16.dp))
                }
            }
        }

        pdfPagerData.apply {
            when {
                // When append is NotLoading, neither branch matches and no trailing row is added.
                loadState.append is LoadState.Loading -> {
                    item { Center { BVLoader(labelRes = message) } }
                }
                loadState.append is LoadState.Error -> {
                    item {
                        Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // These spacers give the error view 16dp of space above and below.
                            Spacer(Modifier.height(16.dp))
                            LoadMoreErrorView(
                                    ErrorState(
                                            iconRes = R.drawable.ic_cloud_off_black_24dp,
                                            headline = ofResource(R.string.centered_error_text),
                                            tags = EmptyState.DefaultTags(message)
                                    )
                            )
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }
}
