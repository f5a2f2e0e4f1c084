package app.cardreport

/**
 * Where the card report flow goes once a report is done.
 */
interface CardResultAction {
    fun openCardDetails()
}
