/*
 * Pairs a DorveNoFieldRecord with the choice-list values that belong to it.
 */
package app.mivovan

import app.dorveno.DorveNoFieldRecord

data class DatabaseDorveNoFieldWithChoiceList(
    val databaseDorveNoField: DorveNoFieldRecord,
    val choiceListValues: List<DatabaseChoiceListValue>
)
