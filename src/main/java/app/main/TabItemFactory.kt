package app.main

import androidx.compose.ui.unit.sp
import com.belrano.app.ui.navigation.MainTabs
import ui.tabs.TabResources

object TabItemFactory {
    /**
     * Maps each tab, in order, to one UI item; an empty list gives an empty list.
     */
    fun createTabItems(tabs: List<MainTabs>, provider: TabResources): List<MainTabUIItem> =
        tabs.map { tab ->
            // labels get a smaller text size when more than two tabs are shown
            MainTabUIItem(
                tab,
                provider.getTabTitle(tab),
                provider.getTabContentDescription(tab),
                provider.getTabIcon(tab),
                if (tabs.size > 2) 8.5.sp else 12.sp
            )
        }
}
