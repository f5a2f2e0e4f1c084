/*
 * String keys for elements of the confirm transfer screen, named for use in tests.
 */
package app.transfer2

object TestKeys {
    const val disclaimerText = "confirm_transfer_disclaimer_text"
    const val renvomexDisclaimer = "confirm_transfer_renvomex_disclaimer"
    const val PROGRESS = "confirm_transfer_progress_button"
    const val cancelButton = "confirm_transfer_cancel_button"
}
