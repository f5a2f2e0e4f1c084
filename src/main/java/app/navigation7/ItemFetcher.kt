/*
 * Turns a name, email, optional role, chosen card types, optional accounts and per-card limit
 * configs into list rows, and supplies a status text.
 */
package app.navigation7

import app.creditcard3.CreditCardAccountEntity
import app.listitem.ListRowItem
import app.models.CalleRoConfig
import app.models.CardType
import app.models.UserRole

interface ItemFetcher {
    fun fetchItems(
        firstName: String,
        lastName: String,
        email: String,
        role: UserRole?,
        selectedCards: Set<CardType>,
        primaryCheckingAccount: String?,
        creditCardAccount: CreditCardAccountEntity?,
        spendingLimitConfigMap: Map<CardType, CalleRoConfig>,
    ): List<ListRowItem>

    /**
     * The text depends only on the employee-details flag.
     */
    fun getStatusText(employeeDetailsFlowEnabled: Boolean): String
}
