/*
 * Navigation requests of account screens: card type selection, profile completion, access list,
 * back.
 */
package completeprofile

interface AccountNavigationActions {
    fun openCardTypeSelectionReplacing()

    fun openCardTypeSelection()

    fun openCompleteProfile()

    fun openAccountAccessList()

    fun pop()
}
