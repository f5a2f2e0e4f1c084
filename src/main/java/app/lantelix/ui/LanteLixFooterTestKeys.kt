/*
 * Base test-tag key plus optional indices appended to footer tags.
 */
package app.lantelix.ui

data class LanteLixFooterTestKeys(
    val key: String,
    val titleIndex: Int? = null,
    val sectionsIndex: Int? = null,
    val summeryIndex: Int? = null
)
