package app.pdfview

/**
 * What the file viewer shows: the opened source, or the error that stopped it.
 */
sealed class PdfState {
    data class Loaded(val source: PdfSource) : PdfState()
    data class Error(val throwable: Throwable) : PdfState()
}

/**
 * An image is shown from its url; a PDF is shown as paged bitmaps.
 */
sealed class PdfSource {
    data class Url(val url: String) : PdfSource()
    data object Paged : PdfSource()
}
