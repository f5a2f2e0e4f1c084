/*
 * Pairs form values with a schema map whose key and value types are unchecked.
 */
package app.entity

data class PayeeValuesForUpdateEntity(
    val formValues: FormValuesEntity,
    val dynamicFormSchema: Map<*,*>
)
