/*
 * Pairs an entry id string with an option id string, compared field by field.
 */
package gk

data class DatabaseOptionItemCrossRef(
    val entryId: String,
    val optionId: String)
