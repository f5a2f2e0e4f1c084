/*
 * Describes a promotion by its slug, its PromotionType and a list of offer strings.
 */
package entity

data class PromotionEntity(
    val slug: String,
    val promotionType: PromotionType,
    val offers: List<String>,
)
