/*
 * A bill category by id, with nullable name and checked flag.
 */
package entity

data class BillCategoryEntity(
    val id: String,
    val name: String?,
    val isChecked: Boolean?,
)
