/*
 * headerFor, footerFor and onReset each take a pair of neighbouring items, either of which may be
 * null, and suspend before returning an item to place between them, or null. buildItem and
 * decorateItem are plain, non-suspending calls that both depend on the PayeeMode.
 */
package app.payee.navigation

import app.international.fields.PayeeFieldModels.EligibilityStatus
import app.payee.list.PayeeListItem
import billing.PayeeEntity
import com.belrano.app.ui.navigation.Page.Payee.PayeeMode

/** Turns searched payees into list items and places the separators between them. */
interface PayeeItemMapperContract {
    suspend fun headerFor(prev: PayeeListItem?, next: PayeeListItem?): PayeeListItem?

    fun buildItem(mode: PayeeMode, payee: PayeeEntity, eligibility: EligibilityStatus?): PayeeListItem

    suspend fun footerFor(prev: PayeeListItem?, next: PayeeListItem?): PayeeListItem?

    suspend fun onReset(prev: PayeeListItem?, next: PayeeListItem?): PayeeListItem?

    fun decorateItem(mode: PayeeMode, listItem: PayeeListItem): PayeeListItem
}
