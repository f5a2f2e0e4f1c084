package app.accounts.convert

/**
 * Represents text resources used in UI elements.
 *
 * @property primaryText The main text or title to display.
 * @property secondaryText Optional secondary text.
 */
data class SMIStringResource(
    val primaryText: String,
    val secondaryText: String? = null,
)
{
    /**
     * fromPrimaryText is a member extension, so callers need Factory as a receiver, for example
     * inside with(SMIStringResource) { ... }.
     */
    companion object Factory
    {
        /**
         * Creates a [SMIStringResource] from a primary text string.
         *
         * @return A [SMIStringResource] instance with this string as primary text.
         */
        fun String.fromPrimaryText(): SMIStringResource = SMIStringResource(this)
    }
}
