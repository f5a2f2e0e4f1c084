/*
 * Contract of the access menu, implemented by ResultSheetViewModel. There, showMenu emits
 * DismissEvent on menuItems when no business owners are loaded, and ShowSheetEvent with the owners
 * otherwise.
 */
package accountaccess.list

import account.AccountAccessInfoEntity
import app.core.common.AsyncState
import app.ui.base.DataCallback
import events.SheetEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface MenuView : DataCallback {
    fun hideMenu()

    val menuItems: SharedFlow<SheetEvent>

    fun setMenuEnabled(enabled: Boolean)

    val menuState: Flow<AsyncState<AccountAccessInfoEntity>>

    fun showMenu()
}
