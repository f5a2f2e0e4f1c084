package app.alerts.list

import app.notifications.model.AlertEntity
import app.notifications.model.AlertGroup

/**
 * Texts of the alert settings list: group headers, each alert's title and subtitle, and the
 * count of alerts switched on in a group.
 */
interface AlertsResourceProvider {
    fun getGroupHeaderText(entity: AlertGroup): String

    fun getItemTitle(entity: AlertEntity): String

    fun getItemSubtitle(entity: AlertEntity): String

    fun getItemCountText(size: Int, selectedSize: Int): String
}
