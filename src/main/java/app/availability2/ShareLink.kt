package app.availability2

/**
 * A payment link to share, with the message offered alongside it.
 */
data class ShareLink(
    val link: String,
    val title: String,
    val optionsMessage: String,
)
