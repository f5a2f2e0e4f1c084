/*
 * Supplies the localized texts for the alert settings list from Android resources. Group headers,
 * item titles, subtitles and frequency labels are all resolved by resource name at runtime and
 * read through the Context. The subtitle depends on the entity subtype. Push, count, amount and
 * frequency entities fill the subtitle's format argument with a value formatted for that subtype.
 * Any other entity gets the subtitle string with no argument.
 */
package app.alerts.settings

import android.content.Context
import app.alerts.list.AlertsResourceProvider
import app.notifications.model.AlertEntity
import app.notifications.model.AlertGroup
import app.notifications.model.AlertItemType
import app.notifications.model.FrequencyEntity
import com.belrano.app.R

class AlertResourceProvider(
    private val context: Context,
) : AlertsResourceProvider {

    override fun getGroupHeaderText(entity: AlertGroup): String {
        val id = entity.groupHeaderId()
        println(id)
        return context.getString(id)
    }

    override fun getItemTitle(entity: AlertEntity): String {
        return context.getString(entity.item.itemTitleId())
    }

    override fun getItemSubtitle(entity: AlertEntity): String {
        val id = entity.item.itemSubtitleId()

        // The same subtitle id is used for every subtype; only the argument passed into it
        // changes.
        return when (entity) {
            is AlertEntity.PushEntity -> {
                context.getString(
                    id,
                    context.formatQuantity(entity),
                )
            }

            is AlertEntity.CountEntity -> {
                context.getString(
                    id,
                    context.formatCount(entity),
                )
            }

            is AlertEntity.AmountEntity -> {
                context.getString(
                    id,
                    context.formatAmount(entity),
                )
            }

            is AlertEntity.FrequencyAlertEntity -> {
                context.getString(
                    id,
                    context.formatFrequency(entity),
                )
            }

            else -> context.getString(id)
        }
    }

    /**
     * The format arguments are ordered with the selected count first and the total second.
     */
    override fun getItemCountText(size: Int, selectedSize: Int): String =
        context.getString(R.string.alert_settings_setup_description, selectedSize, size)

    private fun Context.formatAmount(amount: AlertEntity.AmountEntity): String =
        getString(R.string.alert_settings_item_amount_subtitle_format, amount.threshold)

    /**
     * The day count both chooses the plural form and fills its placeholder.
     */
    private fun Context.formatQuantity(push: AlertEntity.PushEntity) =
        resources.getQuantityString(R.plurals.alert_settings_item_push_subtitle_format_plural, push.alertDaysAfter, push.alertDaysAfter)

    /**
     * Reads the same plural resource as formatQuantity, but it is driven by alertDaysBefore
     * instead of alertDaysAfter.
     */
    private fun Context.formatCount(push: AlertEntity.CountEntity) =
        resources.getQuantityString(R.plurals.alert_settings_item_push_subtitle_format_plural, push.alertDaysBefore, push.alertDaysBefore)

    /**
     * The text is the frequency's own title string, found by name from its constant.
     */
    private fun Context.formatFrequency(frequency: AlertEntity.FrequencyAlertEntity): String = getString(
        frequency.frequency.frequencyTitleId(),
    )

    // String resources are looked up by name built from the enum constant
    private fun AlertGroup.groupHeaderId(): Int = lookupStringId("alert_settings_group_header_${name.lowercase()}")

    /**
     * For example, a constant named Foo_Bar becomes alert_settings_frequency_foo_bar_title.
     */
    private fun FrequencyEntity.frequencyTitleId(): Int = lookupStringId("alert_settings_frequency_${name.lowercase()}_title")

    private fun AlertItemType.itemSubtitleId(): Int = lookupStringId("alert_settings_item_${name.lowercase()}_subtitle")

    private fun AlertItemType.itemTitleId(): Int = lookupStringId("alert_settings_item_${name.lowercase()}_title")

    /**
     * getIdentifier returns 0 when the app package has no string resource with that name.
     */
    private fun lookupStringId(resourceName: String): Int {
        return context.resources.getIdentifier(resourceName, "string", context.packageName)
    }
}
