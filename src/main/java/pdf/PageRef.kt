package pdf

import android.net.Uri

/** One page of a PDF document: the document's [uri] and the zero-based [pageIndex]. */
data class PageRef(val uri: Uri, val pageIndex: Int)
