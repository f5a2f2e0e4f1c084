package app.files.data

/**
 * Component responsible for decoding URIs into FileResult objects.
 */
class UriClassifier {

    /**
     * Determines the type of URI from its string representation
     * @param uri The string URI to decode
     * @return A FileResult representing the type of URI
     */
    fun classifyUri(uri: String): app.attachment.FileResult {
        return when {
            uri.startsWith("content://") -> app.attachment.FileResult.ContentSource(uri)
            uri.startsWith("file://") -> app.attachment.FileResult.LocalFileSource(uri)
            uri.startsWith("http://") || uri.startsWith("https://") -> app.attachment.FileResult.HttpSource(uri)
            else -> app.attachment.FileResult.UnknownSource
        }
    }
}
