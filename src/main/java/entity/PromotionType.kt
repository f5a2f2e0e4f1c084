/*
 * Promotion kinds: credit cashback, credit pre-approval, or Unknown.
 */
package entity

enum class PromotionType {
    CreditCashback,
    CreditPreApproval,
    Unknown
}
