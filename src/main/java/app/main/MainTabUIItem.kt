/*
 * Plain data holder for one main tab: its tab value, display name, test key, icon and title size.
 */
package app.main

import androidx.compose.ui.unit.TextUnit
import com.belrano.app.ui.navigation.MainTabs

data class MainTabUIItem(
    val tabItem: MainTabs,
    val name: String,
    val testKey: String,
    val icon: Int,
    val titleSize: TextUnit
)
