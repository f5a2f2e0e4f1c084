package app.entity

/**
 * The bank-detail fields a payee needs for one currency.
 */
data class PayeeFieldGroup(
    val currencyCode: String,
    val title: String,
    val fields: List<InternationalDynamicFieldEntity>,
)
