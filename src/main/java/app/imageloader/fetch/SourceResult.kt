package app.imageloader.fetch

import app.imageloader.decode.DataSource
import app.imageloader.decode.ImageSource

/**
 * Equality covers all three fields, and hashCode combines the same fields so equal results hash
 * alike.
 */
class SourceResult internal constructor(
    /** The source of the image. */
    val source: ImageSource,

    /** Nullable MIME type of the image. */
    val mimeType: String?,

    /** Where the data was loaded from. */
    val dataSource: DataSource
) : FetchResult() {

    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is SourceResult &&
            source == other.source &&
            mimeType == other.mimeType &&
            dataSource == other.dataSource
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // A null MIME type contributes 0.
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
