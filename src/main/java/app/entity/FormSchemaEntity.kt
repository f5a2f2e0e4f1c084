package app.entity

/**
 * The fields of a payee's bank-detail form for one currency.
 */
data class FormSchemaEntity(
    val fields: List<InternationalDynamicFieldEntity>,
)
