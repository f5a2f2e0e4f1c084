package app.error3

import app.result.DataResult

/**
 * True for a successful, empty page when [nonEmptyCount] equals [limit] (the first page by default).
 */
fun DataResult<*>.isMatch(nonEmptyCount: Int, limit: Int = 1): Boolean =
    ContentMatchKt.isMatch(this, nonEmptyCount, limit)
