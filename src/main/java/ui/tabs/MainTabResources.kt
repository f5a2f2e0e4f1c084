/*
 * Maps each MainTabs value to its visible title, icon resource and screen-reader description,
 * reading strings from the given Context on each call.
 */
package ui.tabs

import android.content.Context
import com.belrano.app.R
import com.belrano.app.ui.navigation.MainTabs

/**
 * An implementation of [TabResources] that fetches string and drawable resources from an Android
 * [Context].
 */
class MainTabResources(private val context: Context) : TabResources {

  /**
   * The when has no else branch, so adding a MainTabs value stops compiling until all three
   * methods handle it.
   */
  override fun getTabTitle(tab: MainTabs): String = when (tab) {
    MainTabs.Home -> context.getString(R.string.main_tab_home)
    MainTabs.MoveMoney -> context.getString(R.string.main_tab_move_money)
    MainTabs.DepositCheck -> context.getString(R.string.main_tab_deposit_check)
    MainTabs.Settings -> context.getString(R.string.main_tab_settings)
  }

  /**
   * Returns a drawable resource ID, not a loaded drawable, so this method does not use the
   * Context.
   */
  override fun getTabIcon(tab: MainTabs): Int = when (tab) {
    MainTabs.Home -> R.drawable.ic_home
    MainTabs.MoveMoney -> R.drawable.ic_money
    MainTabs.DepositCheck -> R.drawable.ic_camera
    MainTabs.Settings -> R.drawable.ic_more
  }

  /**
   * These are separate strings from the titles above.
   */
  override fun getTabContentDescription(tab: MainTabs): String = when (tab) {
    MainTabs.Home -> context.getString(R.string.main_tab_content_home)
    MainTabs.MoveMoney -> context.getString(R.string.main_tab_content_move_money)
    MainTabs.DepositCheck -> context.getString(R.string.main_tab_content_deposit_check)
    MainTabs.Settings -> context.getString(R.string.main_tab_content_settings)
  }
}
