/*
 * Pairs currency-specific fields with static fields; only currencyFields is readable from outside.
 */
package app.entity

data class PayeeFieldsRefreshEntity(
    val currencyFields: List<InternationalDynamicFieldEntity>,
    private val staticFields: List<InternationalDynamicFieldEntity>
)
