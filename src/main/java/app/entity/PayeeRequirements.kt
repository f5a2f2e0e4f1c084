/*
 * Holds requirement field entities and an optional list of field names; enabled stays private.
 */
package app.entity

class PayeeRequirements(
    private val enabled: Boolean,
    val requirements: List<InternationalDynamicFieldEntity>,
    val fields: List<String>?
)
