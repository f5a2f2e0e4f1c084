/*
 * Supplies the composable lambdas the bill-image dialog plugs in: a preview that builds the dialog
 * state from eight fixed image Uris, a fallback message coloured with the palette's error text
 * colour, and an error slot for the async image loader that routes through showImageError back to
 * that same message.
 */
package app.billdetails.widgets

import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.dialog.CommonDialogPreview
import app.locals.Palette
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Object containing the
 * *@Composable* functions used to show the dialog.
 */
object ConfirmBillImagesDialogComposables {
    /**
     * Renders a preview of the dialog.
     */
    fun getPreviewLambda(): @Composable () -> Unit {
        return {
            // Eight pages, repeating two sources, give the preview enough content to show swiping
            // and the shrinking of neighbouring pages.
            val uris = listOf(
                Uri.parse("https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png"),
                Uri.parse("https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png"),
                Uri.parse("https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png"),
                Uri.parse("https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png"),
                Uri.parse("https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png"),
                Uri.parse("https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png"),
                Uri.parse("https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png"),
                Uri.parse("https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png")
            )
            // The click handler is empty, so tapping an image in the preview has no effect.
            CommonDialogPreview(
                uiState = ConfirmBillImagesDialogState(uris) { })
        }
    }

    /**
     * Renders a image loading error.
     */
    fun getErrorLambda(): @Composable () -> Unit {
        return {
            Text(
                text = "Image not available",
                color = Palette.errorText
            )
        }
    }

    /**
     * Renders the error view shown when an image fails to load.
     */
    fun getErrorSlotLambda(): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit {
        // The Error state argument is ignored, so every load failure shows the same message
        // whatever its cause.
        return {
            showImageError()
        }
    }
}
