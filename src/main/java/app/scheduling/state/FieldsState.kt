/*
 * Holds the frequency choices and optional duration options offered by scheduling fields.
 */
package app.scheduling.state

data class FieldsState(
    val availableFrequencies: List<com.belrano.app.data.model.payments.ScheduleFrequencyServerType>,
    val durationOptions: List<com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration>? = null
)
