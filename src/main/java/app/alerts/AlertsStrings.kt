/*
 * Resolves display text and icon ids for alert settings from Android string and drawable resources
 * through the given Context. The lookups branch on AlertEntity subtypes or on EntityMethod and
 * FrequencyEntity values. The enum `when` expressions have no else branch, so adding a constant
 * requires a new branch here. AlertEntity subtypes other than CountEntity and PushEntity fall back
 * to an empty string.
 */
package app.alerts

import android.content.Context
import app.notifications.model.AlertEntity
import app.notifications.model.EntityMethod
import app.notifications.model.FrequencyEntity
import com.belrano.app.R
import app.util.capitalizeFirst
import app.util.emptyString
import app.validation.IntegerRangeValidator
import validation.ValidationError

class AlertsStrings(
    private val context: Context
) {

    /**
     * Returns null for a null error. Any non-null error gives the same generic title, whatever its
     * type.
     */
    fun getErrorMessage(
        error: ValidationError?
    ) = error?.let {
        context.getString(R.string.generic_list_error_title)
    }

    fun getTitle() = context.getString(
        R.string.default_alert_title
    )

    fun getSubtitle() = context.getString(
        R.string.default_alert_subtitle
    )

    /**
     * An AboveThreshold error formats the notice with its expectedMaxAmount. Any other non-null
     * error gets the generic title, and null stays null.
     */
    fun getDetailedError(
        error: ValidationError?
    ) = when (error) {
        is IntegerRangeValidator.IntegerRangeError.AboveThreshold -> {
            context.getString(
                R.string.default_alert_notice, error.expectedMaxAmount
            )
        }

        else -> {
            error?.let { _ ->
                context.getString(R.string.generic_list_error_title)
            }
        }
    }

    /**
     * The type word is inserted into the alert_item_title format. Unknown subtypes insert an empty
     * string, so the format string is still returned.
     */
    fun getEntityMessage(
        entity: AlertEntity
    ) = context.getString(
        R.string.alert_item_title,
        when (entity) {
            is AlertEntity.CountEntity -> context.getString(
                R.string.alert_type_emails
            )

            is AlertEntity.PushEntity -> context.getString(
                R.string.alert_type_photos
            )

            else -> String.emptyString()
        }
    )

    /**
     * CountEntity maps to the subtitle string and PushEntity to the title string.
     */
    fun getEntityTitle(
        entity: AlertEntity
    ) = when (entity) {
        is AlertEntity.CountEntity -> getSubtitle()
        is AlertEntity.PushEntity -> getTitle()
        else -> String.emptyString()
    }

    /**
     * Returns a drawable resource id, not a loaded drawable.
     */
    fun getMethodIcon(
        method: EntityMethod
    ) = when (method) {
        EntityMethod.EMAIL -> R.drawable.ic_envelope_solid
        EntityMethod.PUSH -> R.drawable.ic_bell_solid
    }

    fun getMethodLabel(
        method: EntityMethod
    ) = when (method) {
        EntityMethod.EMAIL -> context.getString(
            R.string.alert_method_email
        )

        EntityMethod.PUSH -> context.getString(
            R.string.alert_method_card
        )
    }

    /**
     * The frequency name is resolved first and then supplied as the format argument of
     * alert_frequency_title.
     */
    fun getFrequencyLabel(
        frequencyEntity: FrequencyEntity
    ) = context.getString(
        R.string.alert_frequency_title,
        context.getString(
            when (frequencyEntity) {
                FrequencyEntity.DAILY -> R.string.alert_frequency_daily
                FrequencyEntity.WEEKLY -> R.string.alert_frequency_weekly
                FrequencyEntity.MONTHLY -> R.string.alert_frequency_monthly
            }
        )
    )

    /**
     * The resolved description is passed through capitalizeFirst before it is returned.
     */
    fun getFrequencyDescription(
        frequencyEntity: FrequencyEntity
    ) = context.getString(
        when (frequencyEntity) {
            FrequencyEntity.DAILY -> R.string.alert_frequency_daily_every_day
            FrequencyEntity.WEEKLY -> R.string.alert_frequency_weekly_every_week
            FrequencyEntity.MONTHLY -> R.string.alert_frequency_monthly_every_month
        }
    ).capitalizeFirst()


}
