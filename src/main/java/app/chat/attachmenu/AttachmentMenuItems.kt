/*
 * Building blocks for the chat attachment menu. Rows are meant to go inside CardMenu's Column, one
 * under another. Each row takes its own click handler and an isLast flag. The callers set isLast
 * only on the final row, so no divider is drawn under the bottom of the card. String ids, spacing
 * and icons are gathered here so that the menu's rows all read them from one place.
 */
package app.chat.attachmenu

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrano.app.R

/** The attachment menu's strings. */
internal object ResourceIds {
    val attachmentLimitReached = R.string.smi_attachment_limit_reached
    val cancel = R.string.cancel
    val gallery = R.string.smi_attachment_gallery
    val camera = R.string.smi_attachment_camera
    val pdf = R.string.smi_attachment_pdf
}

/** The attachment menu's spacing. */
internal object AppTheme {
    /**
     * Points at the nested Spacing object, so callers can write AppTheme.spacing.medium.
     */
    val spacing = Spacing

    object Spacing {
        /**
         * 12.dp, the same gap that Item puts between its icon, its text and its trailing icon.
         */
        val medium = 12.dp
    }
}

/**
 * These are getters, not stored values, so each read goes to the Icons set.
 */
internal val gallery: ImageVector get() = Icons.Filled.PhotoLibrary
internal val camera: ImageVector get() = Icons.Filled.PhotoCamera
internal val pdf: ImageVector get() = Icons.Filled.PictureAsPdf
/**
 * All three trailing icons are the same arrow. It comes from the AutoMirrored set, so it flips in
 * right-to-left layouts.
 */
internal val galleryTrailing: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
internal val cameraTrailing: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
internal val pdfTrailing: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight

/** A card holding menu rows, one under another. */
@Composable
internal fun CardMenu(content: @Composable ColumnScope.() -> Unit) {
    // The Column receives the ColumnScope content, so rows stack vertically and can use weight.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(content = content)
    }
}

/** A menu row of centred text; every row but the last has a divider under it. */
@Composable
internal fun TextItem(text: String, onClick: () -> Unit, isLast: Boolean = false, textStyle: TextStyle = MaterialTheme.typography.bodyLarge) {
    // clickable comes before padding, so the whole full-width row is tappable while the text is
    // inset by 16.dp.
    Text(
        text = text,
        style = textStyle,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
    )
    // The divider is emitted after the text in the caller's scope, so it only lands below the text
    // inside a Column such as CardMenu's.
    if (!isLast) HorizontalDivider()
}

/** A menu row: icon, text and a trailing icon; every row but the last has a divider under it. */
@Composable
internal fun Item(@StringRes text: Int, icon: ImageVector, trailingIcon: ImageVector, onClick: () -> Unit, isLast: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks both icons as decorative.
        Icon(imageVector = icon, contentDescription = null)
        // weight(1f) gives the text the leftover width, which pushes the trailing icon to the
        // row's end.
        Text(text = stringResource(text), modifier = Modifier.weight(1f))
        Icon(imageVector = trailingIcon, contentDescription = null)
    }
    if (!isLast) HorizontalDivider()
}
