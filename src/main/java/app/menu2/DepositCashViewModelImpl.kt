/*
 * Reports an analytics tap for the selected mode: BUSINESS sends the retail deposit event and ATM
 * sends the ATM deposit event.
 */
package app.menu2

import analytics.events2.DepositCashReporter
import app.ui.base.BaseViewModel

class DepositCashViewModelImpl(private val analyticsEvents: DepositCashReporter, ) :
    BaseViewModel(analyticsEvents),
    ModeSelectorView {

    override fun selectMode(menuItem: AccountMode) {
        when (menuItem) {
            AccountMode.BUSINESS -> analyticsEvents.reportRetailDepositTap()
            AccountMode.ATM -> analyticsEvents.reportAtmDepositTap()
        }
    }
}
