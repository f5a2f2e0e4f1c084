/*
 * Supplies the settings menu's strings, its two fixed list items and three URLs. buildItems turns
 * the menu's SettingsDestination sections into ListItem rows.
 */
package settings

import app.list.ListItem
import app.settings.SettingsDestination

/**
 * Texts, headers, links and rows of the settings menu.
 */
interface BillResourceProvider {
    val title: String
    val primaryItem: ListItem
    val secondaryItem: ListItem
    val footerTitle: String
    val subtitle: String

    /**
     * Takes the version name and returns the whole label text.
     */
    fun versionLabel(versionName: String): String

    fun buildItems(sectionItems: List<SettingsDestination>): List<ListItem>

    fun helpUrl(): String

    fun backUrl(): String

    fun secondaryUrl(): String
}
