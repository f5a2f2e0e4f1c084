/*
 * Shows an attachment either as paged PDF pages or as a single image loaded from a URL, driven by
 * a PdfViewModel. FileViewer asks the view model to open the file, collects its state, and passes
 * it to FileViewContent. FileViewContent chooses between the error view, the paged list and the
 * async image. Callers may supply their own loading and error slots, and the defaults are used
 * otherwise. The same `size` value is read as a string resource id for the description and is
 * passed on to the loader label and the error state.
 */
package fileviewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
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
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.attachment.Attachment
import app.error2.ErrorView
import app.pdfview.PdfErrorState
import app.pdfview.PdfSource
import app.pdfview.PdfState
import app.pdfview.PdfViewModel
import coil.compose.SubcomposeAsyncImage
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.pdf.PdfPageRenderer
import belrano.widgets.loading.BVLoader
import widgets.Center
import com.belrano.app.R

@Composable
fun DefaultError(size:Int){
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(24.dp))
        ErrorView(PdfErrorState(size))
    }
}
@Composable
private fun DefaultLoading(size: Int){
    Center {
        BVLoader(labelRes = size)
    }
}

@Composable
private fun FileViewContent(
    modifier: Modifier = Modifier,
    size: Int,
    viewState: PdfState,
    pagingItems: LazyPagingItems<PdfPageRenderer.RenderedPage>,
    loadingContent: @Composable (() -> Unit)? = null,
    errorContent: @Composable ((PdfState.Error) -> Unit)? = null
){
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        if (viewState is PdfState.Error) {
            if (errorContent != null) {
                errorContent(viewState)
            }else{
                DefaultError(size)
            }
        }

        // file_viewer_size_description is a string formatted with the text of `size`
        val description = stringResource(R.string.file_viewer_size_description, stringResource(size))
        // Loaded is split by source type: Paged sources read from `pagingItems`, while Url sources
        // ignore them and let Coil fetch the image.
        if (viewState is PdfState.Loaded) {
            when (val source = viewState.source) {
                is PdfSource.Paged -> PdfListView(
                    size,
                    pagingItems,
                    loading = {
                        if (loadingContent != null) {
                            loadingContent()
                        } else {
                            DefaultLoading(size)
                        }
                    },
                    error = { error ->
                        if (errorContent != null) {
                            errorContent(error)
                        } else {
                            DefaultError(size)
                        }
                    }
                )
                is PdfSource.Url -> SubcomposeAsyncImage(
                    model = source.url,
                    contentDescription = "DocumentsPreview",
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics { contentDescription = description }
                    ,
                    loading = {
                        if (loadingContent != null) {
                            loadingContent()
                        } else {
                            DefaultLoading(size)
                        }
                    },
                    error = { errorState ->
                        if (errorContent != null) {
                            // Coil's failure is wrapped in PdfState.Error, so a custom
                            // `errorContent` receives the same type whether the failure came from
                            // the view model or from image loading.
                            errorContent(PdfState.Error(errorState.result.throwable))
                        } else {
                            DefaultError(size)
                        }
                    },
                    contentScale = ContentScale.Fit
                )
            }
        }

    }
}

@Composable
fun FileViewer(
    modifier: Modifier = Modifier,
    size: Int,
    file: Attachment,
    loadingContent: @Composable (() -> Unit)? = null,
    errorContent: @Composable ((PdfState.Error) -> Unit)? = null,
    viewModel: PdfViewModel = hiltViewModel()
) {

    // `viewState` can be null, for example before the view model publishes its first event, and
    // nothing is drawn until then.
    val viewState by viewModel.events.collectAsState()
    val pagingItems = viewModel.state.collectAsLazyPagingItems()

    // Keyed on `file`, so a different attachment cancels the previous effect and opens the new
    // one, while recompositions with the same file do not reopen it.
    LaunchedEffect(file) {
        viewModel.openFile(file)
    }

    // Only a non-null state reaches FileViewContent, which is why its `viewState` parameter is
    // non-nullable.
    viewState?.let {
        FileViewContent(
            modifier = modifier,
            size = size,
            viewState = it,
            pagingItems = pagingItems,
            loadingContent = loadingContent,
            errorContent = errorContent
        )
    }
}
