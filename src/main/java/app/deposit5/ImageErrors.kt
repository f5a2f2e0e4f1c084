/*
 * Holds an optional error message for the front and back image.
 */
package app.deposit5

data class ImageErrors(
    val frontImageError: String?,
    val backImageError: String?
)
