/*
 * Terms holding optional flex terms; financing is the only non-null amount.
 */
package entity

data class TermsEntity(val flex: FlexTermsEntity?)

data class FlexTermsEntity(
    val isAgree: Boolean?,
    val date: String?,
    val financing: Double,
    val balance: Double?,
)
