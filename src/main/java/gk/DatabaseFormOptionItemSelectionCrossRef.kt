/*
 * Pairs a numeric id with an option id string as one value record.
 */
package gk

data class DatabaseFormOptionItemSelectionCrossRef(
    val id: Long,
    val optionId: String)
