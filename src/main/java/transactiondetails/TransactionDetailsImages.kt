package transactiondetails

import app.payment5.TransactionDetailsEntity
import images.ImageUrlFactory

/**
 * The same details with each image's address filled in from its object slug.
 */
fun TransactionDetailsEntity.withImages(imageUrlFactory: ImageUrlFactory): TransactionDetailsEntity =
    copy(imageDetails = imageDetails?.map { it.copy(imageUrl = imageUrlFactory.create(it.objectSlug)) })
