package app.depositcheck

/**
 * Leaves the endorsement step, telling the deposit page whether the user accepted.
 */
interface EndorseCheckRouter {
    fun navigateAccepted()
    fun navigateDeclined()
}
