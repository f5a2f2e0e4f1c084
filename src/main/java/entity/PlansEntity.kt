/*
 * Holds a plan's type as a single CardTier value.
 */
package entity

data class PlansEntity(
    val planType: CardTier,
)
