/*
 * Presenter contract over a list of AppCompany entries. load fetches it, setListener takes one
 * company, and three Boolean flows expose flags.
 */
package app.account

import app.company4.AppCompany
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface AccountView : PresenterContract {
    fun load()

    val history: StateFlow<Boolean>

    val details: StateFlow<AsyncState<List<AppCompany>>>

    val items: StateFlow<AsyncState<Boolean>>

    fun setListener(appCompany: AppCompany)

    fun release()

    val summary: StateFlow<Boolean>
}
