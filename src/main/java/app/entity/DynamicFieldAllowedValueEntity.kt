/*
 * One allowed choice for a dynamic field: a key and name.
 */
package app.entity

data class DynamicFieldAllowedValueEntity(
    val key: String,
    val name: String,
)
