package app.billdetails.widgets

import android.net.Uri
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogElement
import com.belrano.app.R

/**
 * Object representing a dialog showing uploaded images.
 *
 * @param images - A list of images to select from.
 * @param onClick - an event for when an image is clicked
 */
class ConfirmBillImagesDialogState(
    images: List<Uri>,
    private val onClick: (Uri) -> Unit
) : DialogConfig.ExtendedDialogConfig(
    text = ofResource(R.string.select),
    content = { showImagePager(images, onClick) },
    primaryText = ofResource(R.string.upload),
    secondaryText = ofResource(R.string.cancel),
    componentOrder = listOf(
        DialogElement.Title(),
        DialogElement.CustomView(),
        DialogElement.PositiveButton(),
        DialogElement.NegativeButton()
    )
)
