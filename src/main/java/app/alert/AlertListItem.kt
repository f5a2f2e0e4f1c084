/*
 * Two row shapes for an alert list: Group rows with a name and count text, and Alert rows placed
 * by groupIndex, itemIndex and position.
 */
package app.alert

sealed class AlertListItem {
    data class Group(
        val name: String,
        val activeCountText: String,
        val groupIndex: Int
    ): AlertListItem()

    data class Alert(
        val id: String,
        val groupIndex: Int,
        val itemIndex: Int,
        val title: String,
        val description: String,
        val isActive: Boolean,
        val position: ItemPosition
    ): AlertListItem()
}
