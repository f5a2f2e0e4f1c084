/*
 * Card tiers Standard, Plus and Premier, plus Unknown.
 */
package entity

enum class CardTier {
    Standard,
    Plus,
    Premier,
    Unknown
}
