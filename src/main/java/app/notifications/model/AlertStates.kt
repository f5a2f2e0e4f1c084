package app.notifications.model

/** A delivery method that is on. */
val EmailValidator.isActive: Boolean
    get() = this == EmailValidator.Enabled || this == EmailValidator.EnabledImmutable

/** A delivery method the user may switch. */
val EmailValidator.isEditable: Boolean
    get() = this == EmailValidator.Enabled || this == EmailValidator.Disabled

/** An alert with at least one delivery method on. */
val AlertEntity.isSelected: Boolean
    get() = deliveryStates.values.any { it.isActive }

/**
 * The same alert with the given delivery states and, where its kind has one, the given amount,
 * days or frequency; a null value keeps the alert's own.
 */
fun AlertEntity.copyWith(
    deliveryStates: Map<EntityMethod, EmailValidator>,
    amount: Double?,
    days: Int?,
    frequency: FrequencyEntity?,
): AlertEntity = when (this) {
    is AlertEntity.PlainEntity -> copy(deliveryStates = deliveryStates)
    is AlertEntity.AmountEntity -> copy(deliveryStates = deliveryStates, threshold = amount ?: threshold)
    is AlertEntity.FrequencyAlertEntity -> copy(deliveryStates = deliveryStates, frequency = frequency ?: this.frequency)
    is AlertEntity.CountEntity -> copy(deliveryStates = deliveryStates, alertDaysBefore = days ?: alertDaysBefore)
    is AlertEntity.PushEntity -> copy(deliveryStates = deliveryStates, alertDaysAfter = days ?: alertDaysAfter)
}
