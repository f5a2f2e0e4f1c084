/*
 * Attachment variants for PDFs and images, each exposing its uri as attachmentUri.
 */
package app.attachment

sealed class Attachment(val attachmentUri: String) {
    data class Pdf(val uri: String) : Attachment(uri)
    data class Image(val uri: String) : Attachment(uri)
}
