/*
 * Builds the preview state once, at construction, from the given url and exposes it read-only as a
 * StateFlow. Nothing in this class changes the state afterward, and pop is handed to the supplied
 * router. An empty url gives a Failure with a default GenericDialogState.
 */
package app.stack

import android.content.Context
import app.dialog.states.GenericDialogState
import coil.request.ImageRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RouterImagePreviewPresenter(
    context: Context, url: String,
    private val router: Poppable
) : NavigationStack {
    companion object

    private val top = MutableStateFlow<ImagePreviewState?>(null)

    override fun getTop(): StateFlow<ImagePreviewState?> = top

    init {
        // Without a url the error dialog is shown instead of the image
        top.value =
            if (url.isEmpty()) ImagePreviewState.Failure(GenericDialogState())
            else ImagePreviewState.Image(
                ImageRequest.Builder(context)
                    .data(url)
                    .setParameter("spaceBetweenPages", 20)
                    .build()
            )
    }

    override fun pop() {
        router.pop()
    }
}
