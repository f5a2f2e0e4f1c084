/*
 * Decodes an image file into a bitmap and draws it at full width inside a vertical scroll.
 */
package app.ui.fileviewer

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import java.io.File

/** Shows an image file at the screen's width, scrolling down its length; titled for screen readers. */
@Composable
fun ImageViewer(modifier: Modifier = Modifier, file: File, title: String) {
    // Keyed on the file and its last-modified time, so a rewritten file is decoded again; when
    // BitmapFactory returns null for an undecodable file, nothing is drawn and the function
    // returns early.
    val bitmap = remember(file, file.lastModified()) { file.inputStream().use(BitmapFactory::decodeStream)?.asImageBitmap() } ?: return
    Image(
        bitmap = bitmap,
        contentDescription = title,
        contentScale = ContentScale.FillWidth,
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
    )
}
