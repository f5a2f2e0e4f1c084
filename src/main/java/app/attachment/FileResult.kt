package app.attachment

/**
 * Where a file URI points: a content provider, a local file, the network, or somewhere unknown.
 */
sealed class FileResult {
    data class ContentSource(val uri: String) : FileResult()
    data class LocalFileSource(val uri: String) : FileResult()
    data class HttpSource(val uri: String) : FileResult()
    object UnknownSource : FileResult()
}
