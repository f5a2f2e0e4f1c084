package images

/**
 * Builds the address of an image the bank stores (a deposited check's side, a document page) from its object slug.
 */
class ImageUrlFactory(private val baseUrl: String) {
    fun create(objectSlug: String): String = "${baseUrl}v3/images/$objectSlug/"
}
