package app.creditcard3

/**
 * The address of a credit card's image.
 */
data class Alignment(val cardSlug: String)
