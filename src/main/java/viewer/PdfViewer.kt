package viewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.pdf.PdfPageRenderer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A PDF attachment's pages, one under the other, at the page's width; labelled for screen readers.
 * Reports its scale once the pages are drawn; a tap calls [onClose]. A file that doesn't open shows nothing.
 */
@Composable
fun PdfViewer(file: File, onPageSettled: (Float) -> Unit, onClose: () -> Unit, label: String) {
    val pages by produceState(emptyList<PdfPageRenderer.RenderedPage>(), file) {
        value = withContext(Dispatchers.IO) {
            runCatching {
                val renderer = PdfPageRenderer(file)
                try { renderer.loadPages(0, Int.MAX_VALUE).results } finally { renderer.close() }
            }.getOrDefault(emptyList())
        }
        onPageSettled(1f)
    }
    LazyColumn(Modifier.fillMaxSize().semantics { contentDescription = label }.clickable(onClick = onClose)) {
        items(pages, key = { it.pageIndex }) { page ->
            Image(page.bitmap.asImageBitmap(), contentDescription = null, contentScale = ContentScale.FillWidth, modifier = Modifier.fillMaxWidth())
        }
    }
}
