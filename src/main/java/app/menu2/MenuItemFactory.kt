/*
 * Builds a display list item for each account mode, reading the title and subtitle strings through
 * the app context and pairing them with a mode-specific icon and a shared top-aligned,
 * medium-weight style.
 */
package app.menu2

import android.content.Context
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import app.list.ListItem
import app.list.MenuItemStyle
import com.belrano.app.R

class MenuItemFactory(private val appContext: Context) {

    /**
     * Because the when is used as an expression, it must be exhaustive over AccountMode, so each
     * new mode needs its own branch here.
     */
    fun createMenuItem(menuItem: AccountMode): ListItem =
        when (menuItem) {
            AccountMode.ATM -> ListItem.Item(
                type = menuItem,
                title = appContext.getString(R.string.menu_accounts_item_atm),
                subtitle = appContext.getString(R.string.menu_accounts_item_atm_description),
                icon = R.drawable.ic_atm,
                style = MenuItemStyle(Alignment.Top, FontWeight.Medium)
            )
            AccountMode.BUSINESS -> ListItem.Item(
                type = menuItem,
                title = appContext.getString(R.string.menu_accounts_item_business_account),
                subtitle = appContext.getString(R.string.menu_accounts_item_business_account_description),
                icon = R.drawable.ic_paperclip,
                style = MenuItemStyle(Alignment.Top, FontWeight.Medium)
            )
        }
}
