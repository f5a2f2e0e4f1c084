package viewer

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import java.io.File

/**
 * One attachment's image, fitted to its page and labelled for screen readers. It is shown at its
 * fitted scale, which it reports through [onPageSettled]; a tap calls [onClose].
 */
@Composable
fun ImageViewer(file: File, onPageSettled: (Float) -> Unit, onClose: () -> Unit, label: String) {
    val bitmap = remember(file) { file.inputStream().use(BitmapFactory::decodeStream)?.asImageBitmap() } ?: return
    LaunchedEffect(file) { onPageSettled(1f) }
    Image(
        bitmap = bitmap,
        contentDescription = label,
        contentScale = ContentScale.Fit,
        modifier = Modifier.fillMaxSize().clickable(onClick = onClose),
    )
}
