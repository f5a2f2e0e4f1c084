package app.payee

/** Moves the RPPS flow on from the biller details step to its confirmation. */
interface ConfirmNavigation {
    fun navigateToConfirm()
}
