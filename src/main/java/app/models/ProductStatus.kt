package app.models

/**
 * True when the product is held and suspended; a missing product counts as not suspended.
 */
fun toStatus(product: CompanyProductEntity?): Boolean = product?.isSuspended == true
