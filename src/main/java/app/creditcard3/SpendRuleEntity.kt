/*
 * Pairs a balance period with a spending limit, and either may be null.
 */
package app.creditcard3

data class SpendRuleEntity(val period: CardBalanceEntity.BalancePeriod?, val limit: Double?)
