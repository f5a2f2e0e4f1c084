/*
 * Navigation of the additional users flow: back, confirm invite, card selection and help.
 */
package app.account.access

interface AdditionalUsersNavigation {
    fun pop()

    fun showConfirmInviteUser()

    fun showCardSelection()

    fun openAdditionalUsersHelp()
}
