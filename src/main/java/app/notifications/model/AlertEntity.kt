/*
 * Every alert has a config slug, a category, an item and a delivery state for each method. Each
 * subclass except PlainEntity adds one setting: a threshold, a frequency, days before or days
 * after. Because the class is sealed, a when expression over it must cover all five kinds, as
 * copyWith in AlertStates does, so adding a kind means adding a branch there. An alert counts as
 * selected when any of its delivery states is on.
 */
package app.notifications.model

sealed class AlertEntity {
    abstract val configSlug: String
    abstract val category: AlertGroup
    abstract val item: AlertItemType
    abstract val deliveryStates: Map<EntityMethod, EmailValidator>

    data class PlainEntity(
        override val configSlug: String,
        override val category: AlertGroup,
        override val item: AlertItemType,
        override val deliveryStates: Map<EntityMethod, EmailValidator>,
    ) : AlertEntity()

    data class AmountEntity(
        override val configSlug: String,
        override val category: AlertGroup,
        override val item: AlertItemType,
        override val deliveryStates: Map<EntityMethod, EmailValidator>,
        val threshold: Double,
    ) : AlertEntity()

    data class FrequencyAlertEntity(
        override val configSlug: String,
        override val category: AlertGroup,
        override val item: AlertItemType,
        override val deliveryStates: Map<EntityMethod, EmailValidator>,
        val frequency: FrequencyEntity,
    ) : AlertEntity()

    data class CountEntity(
        override val configSlug: String,
        override val category: AlertGroup,
        override val item: AlertItemType,
        override val deliveryStates: Map<EntityMethod, EmailValidator>,
        val alertDaysBefore: Int,
    ) : AlertEntity()

    data class PushEntity(
        override val configSlug: String,
        override val category: AlertGroup,
        override val item: AlertItemType,
        override val deliveryStates: Map<EntityMethod, EmailValidator>,
        val alertDaysAfter: Int,
    ) : AlertEntity()
}
