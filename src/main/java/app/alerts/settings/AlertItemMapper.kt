/*
 * Flattens alert entities into one display list in which each section header is followed by its
 * rows. Entities are grouped by category and the groups are ordered by category. Each group adds a
 * header and then its entities sorted by item. The group's place in that order becomes groupIndex
 * on the header and on its rows. Each row also carries its index inside the group and a position
 * tag worked out from that index and the group size.
 */
package app.alerts.settings

import app.alert.AlertListItem
import app.alert.ItemPosition
import app.alerts.list.AlertsResourceProvider
import app.notifications.model.AlertEntity
import app.notifications.model.AlertGroup
import app.notifications.model.isSelected

class AlertItemMapper(
    private val resourceProvider: AlertsResourceProvider,
) {

    fun toUiItems(list: List<AlertEntity>): List<AlertListItem> =
        list
            .groupBy { it.category }
            .entries
            .sortedBy { it.key }
            .flatMapIndexed { groupChunkIndex, (group, groupItems) ->
                listOf(createGroupHeader(group, groupChunkIndex, groupItems)) + buildItemRows(groupItems.sortedBy { it.item }, groupChunkIndex)
            }

    private fun buildItemRows(groupItems: List<AlertEntity>, groupChunkIndex: Int): List<AlertListItem> = groupItems
        .mapIndexed { index, item -> createItemRow(item, groupChunkIndex, index, groupItems.size) }

    private fun createGroupHeader(group: AlertGroup, groupChunkIndex: Int, groupItems: List<AlertEntity>): AlertListItem = AlertListItem.Group(
        name = resourceProvider.getGroupHeaderText(group),
        activeCountText = resourceProvider.getItemCountText(groupItems.size, groupItems.count { it.isSelected }),
        groupIndex = groupChunkIndex,
    )

    private fun createItemRow(
        item: AlertEntity,
        groupChunkIndex: Int,
        itemIndex: Int,
        groupSize: Int,
    ): AlertListItem.Alert {
        // For a group of three, the rows get FIRST, UNSPECIFIED and LAST. A one-item group gets
        // SINGLE because that case is checked before FIRST.
        val itemPosition = when {
            groupSize == 1 && itemIndex == 0 -> ItemPosition.SINGLE
            itemIndex == 0 -> ItemPosition.FIRST
            itemIndex == groupSize - 1 -> ItemPosition.LAST
            else -> ItemPosition.UNSPECIFIED
        }
        return AlertListItem.Alert(
            id = item.configSlug,
            groupIndex = groupChunkIndex,
            itemIndex = itemIndex,
            title = resourceProvider.getItemTitle(item),
            description = resourceProvider.getItemSubtitle(item),
            isActive = item.isSelected,
            position = itemPosition,
        )
    }
}
