package ui.tabs

import com.belrano.app.ui.navigation.MainTabs

/**
 * Title, icon and content description of each main tab.
 */
interface TabResources {
    fun getTabTitle(tab: MainTabs): String

    fun getTabIcon(tab: MainTabs): Int

    fun getTabContentDescription(tab: MainTabs): String
}
