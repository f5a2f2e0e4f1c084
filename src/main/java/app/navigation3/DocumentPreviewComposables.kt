/*
 * Holds composable lambdas for previews: a loader, a centred loader, a fallback shown on a PDF
 * error, and a full preview page backed by a stub presenter.
 */
package app.navigation3

import androidx.compose.runtime.Composable
import app.R
import app.attachment.Attachment
import app.documentpreview.DocumentPreviewUiState
import app.pdfview.PdfState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import widgets.center
import loading.Loader

internal object DocumentPreviewComposables {
    internal val previewLambda1: @Composable () -> Unit = {
        Loader(textRes = R.string.loading)
    }

    /**
     * Reuses previewLambda1, so changing the loader text changes both previews.
     */
    internal val previewLambda2: @Composable () -> Unit = {
        center { previewLambda1() }
    }

    /**
     * Ignores the error value and always shows the same not-available content.
     */
    internal val previewLambda3: @Composable (PdfState.Error) -> Unit = {
        DocumentNotAvailable()
    }

    internal val previewLambda4: @Composable () -> Unit = {
        DocumentPreviewPage(
            presenter = object : DocumentPreviewPresenter {
                // This fixed state never emits a new value. The callbacks below do nothing, so
                // this preview cannot refresh or navigate.
                override val state: StateFlow<DocumentPreviewUiState> =
                    MutableStateFlow(
                        DocumentPreviewUiState(
                            title = "Document Preview",
                            documentFile = Attachment.Pdf(uri = "url"),
                        ),
                    )

                override fun onDismissed() = Unit

                override fun onRefresh() = Unit

                override fun pop() = Unit
            },
        )
    }
}
