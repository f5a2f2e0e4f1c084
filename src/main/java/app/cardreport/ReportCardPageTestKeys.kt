/*
 * Holds the test tag strings for the report page's subtitle, card text and button.
 */
package app.cardreport

data class ReportCardPageTestKeys(
	val subtitleKey: String = "",
	val addressKey: String = "",
	val buttonKey: String = ""
)
