/*
 * Converts alert settings between API data models and app entities, in both directions. toEntities
 * sends each record through toEntity, which picks an entity subtype by checking which companion
 * list holds the record's alert type and whether that subtype's extra field is present. Records
 * that match no rule are dropped. Every subtype shares buildDeliveryStates, which gives each
 * delivery method a state from the available and enabled methods and isMandatory. toUpdateRequest
 * goes the other way: it keeps only the methods whose state is Enabled or EnabledImmutable and
 * adds the one field specific to the subtype.
 */
package app.notifications.mapper

import app.notifications.model.AlertEntity
import app.notifications.model.AlertEntity.AmountEntity
import app.notifications.model.AlertEntity.CountEntity
import app.notifications.model.AlertEntity.FrequencyAlertEntity
import app.notifications.model.AlertEntity.PlainEntity
import app.notifications.model.AlertEntity.PushEntity
import app.notifications.model.AlertGroup
import app.notifications.model.AlertItemType
import app.notifications.model.EmailValidator
import app.notifications.model.EntityMethod
import app.notifications.model.FrequencyEntity
import app.util.orZero
import com.belrano.data.models.notifications.AlertCategoryData
import com.belrano.data.models.notifications.AlertSettingsData
import com.belrano.data.models.notifications.AlertTypeData
import com.belrano.data.models.notifications.DeliverMethodData
import com.belrano.data.models.notifications.FrequencyData
import com.belrano.data.models.notifications.UpdateAlertSettingsRequestData

class AlertSettingsMapper {
    companion object {
        /**
         * Account types become a PlainEntity and need no extra field, so a record with one of
         * these types is never dropped.
         */
        private val accountAlertTypes = listOf(
            AlertTypeData.CHECK_DEPOSITS,
            AlertTypeData.BANK_STATEMENTS,
            AlertTypeData.CHECK_FUNDS_AVAILABLE,
            AlertTypeData.TRANSFER_FUNDS_AVAILABLE,
            AlertTypeData.PAYMENT_SENT_OR_RETURNED,
            AlertTypeData.TRANSFER_SENT,
            AlertTypeData.PAYMENT_SCHEDULED,
            AlertTypeData.DECLINED_DEBIT_TRANSACTION,
            AlertTypeData.PAYEE_ACTION,
        )
        /**
         * Card types become an AmountEntity only when the record carries a threshold.
         */
        private val cardAlertTypes = listOf(
            AlertTypeData.ATM,
            AlertTypeData.DEBIT_TRANSACTION,
            AlertTypeData.LOW_BALANCE,
            AlertTypeData.INCOMING_PAYMENT,
        )
        private val availableBalanceTypes = listOf(AlertTypeData.AVAILABLE_BALANCE)
        private val reminderAlertTypes = listOf(
            AlertTypeData.BILL_REMINDER,
            AlertTypeData.PAYMENT_REMINDER,
        )
        private val overdueAlertTypes = listOf(AlertTypeData.BILL_OVERDUE)
    }

    /**
     * As an expression over an enum, this when must be exhaustive, so a new AlertTypeData constant
     * stops the build until a branch is added here.
     */
    fun toAlertType(typeData: AlertTypeData): AlertItemType = when (typeData) {
        AlertTypeData.BANK_STATEMENTS -> AlertItemType.BANK_STATEMENTS
        AlertTypeData.AVAILABLE_BALANCE -> AlertItemType.AVAILABLE_BALANCE
        AlertTypeData.LOW_BALANCE -> AlertItemType.LOW_BALANCE
        AlertTypeData.INCOMING_PAYMENT -> AlertItemType.INCOMING_PAYMENT
        AlertTypeData.CHECK_DEPOSITS -> AlertItemType.CHECK_DEPOSITS
        AlertTypeData.CHECK_FUNDS_AVAILABLE -> AlertItemType.CHECK_FUNDS_AVAILABLE
        AlertTypeData.TRANSFER_FUNDS_AVAILABLE -> AlertItemType.TRANSFER_FUNDS_AVAILABLE
        AlertTypeData.PAYMENT_SENT_OR_RETURNED -> AlertItemType.PAYMENT_SENT_OR_RETURNED
        AlertTypeData.PAYMENT_SCHEDULED -> AlertItemType.PAYMENT_SCHEDULED
        AlertTypeData.PAYMENT_REMINDER -> AlertItemType.PAYMENT_REMINDER
        AlertTypeData.TRANSFER_SENT -> AlertItemType.TRANSFER_SENT
        AlertTypeData.ATM -> AlertItemType.ATM
        AlertTypeData.DEBIT_TRANSACTION -> AlertItemType.DEBIT_TRANSACTION
        AlertTypeData.DECLINED_DEBIT_TRANSACTION -> AlertItemType.DECLINED_DEBIT_TRANSACTION
        AlertTypeData.BILL_REMINDER -> AlertItemType.BILL_REMINDER
        AlertTypeData.BILL_OVERDUE -> AlertItemType.BILL_OVERDUE
        AlertTypeData.PAYEE_ACTION -> AlertItemType.PAYEE_ACTION
    }

    fun toDeliverMethodEntity(deliverMethodData: DeliverMethodData): EntityMethod = when (deliverMethodData) {
        DeliverMethodData.EMAIL -> EntityMethod.EMAIL
        DeliverMethodData.PUSH -> EntityMethod.PUSH
    }

    /**
     * The else branch turns null, and any constant not listed, into null, so the request then
     * carries no frequency.
     */
    fun toFrequencyData(frequencyEntity: FrequencyEntity?): FrequencyData? = when (frequencyEntity) {
        FrequencyEntity.WEEKLY -> FrequencyData.WEEKLY
        FrequencyEntity.MONTHLY -> FrequencyData.MONTHLY
        FrequencyEntity.DAILY -> FrequencyData.DAILY
        else -> null
    }

    /**
     * mapNotNull keeps input order but drops every record for which toEntity returns null, so the
     * result can be shorter than the input.
     */
    fun toEntities(alertSettingsData: List<AlertSettingsData>): List<AlertEntity> = alertSettingsData.mapNotNull { toEntity(it) }

    fun toUpdateRequest(entity: AlertEntity): UpdateAlertSettingsRequestData {
        // Example: {EMAIL: Enabled, PUSH: DisabledImmutable} yields [DeliverMethodData.EMAIL];
        // both Disabled states are left out.
        val deliveryMethods = entity.deliveryStates
            .filter { it.value == EmailValidator.Enabled || it.value == EmailValidator.EnabledImmutable } // Selected delivery methods
            .keys
            .toList()
            .map { toApiDeliverMethod(it) }
        var requestData = UpdateAlertSettingsRequestData(
            configSlug = entity.configSlug,
            enabledDeliverMethods = deliveryMethods,
        )
        // Each subtype adds exactly one field through copy, which keeps configSlug and the methods
        // already set; PlainEntity falls to else and sends only those base fields.
        requestData = when (entity) {
            is AmountEntity -> requestData.copy(threshold = entity.threshold)
            is FrequencyAlertEntity -> requestData.copy(frequency = toFrequencyData(entity.frequency))
            is CountEntity -> requestData.copy(daysBefore = entity.alertDaysBefore)
            is PushEntity -> requestData.copy(daysAfter = entity.alertDaysAfter)
            else -> requestData
        }
        return requestData
    }

    /**
     * toEntity calls this only after checking that threshold is non-null.
     */
    private fun toDecimalEntity(data: AlertSettingsData): AmountEntity = AmountEntity(
        configSlug = data.configSlug,
        category = mapCategory(data.alertCategory),
        item = toAlertType(data.alertGroupName),
        deliveryStates = buildDeliveryStates(data),
        threshold = data.threshold.orZero,
    )

    /**
     * SPENDING and BILL_PAY both collapse into SPENDING_AND_BILL_PAY, so the original category
     * cannot be recovered from the group.
     */
    fun mapCategory(categoryData: AlertCategoryData): AlertGroup = when (categoryData) {
        AlertCategoryData.BALANCE -> AlertGroup.BALANCE
        AlertCategoryData.SPENDING, AlertCategoryData.BILL_PAY -> AlertGroup.SPENDING_AND_BILL_PAY
        AlertCategoryData.SECURITY -> AlertGroup.SECURITY
    }

    fun toFrequencyEntity(frequencyData: FrequencyData): FrequencyEntity = when (frequencyData) {
        FrequencyData.WEEKLY -> FrequencyEntity.WEEKLY
        FrequencyData.MONTHLY -> FrequencyEntity.MONTHLY
        FrequencyData.DAILY -> FrequencyEntity.DAILY
    }

    /**
     * Every EntityMethod gets an entry, including methods the record does not offer. Branch order
     * matters: availability is checked first, so a method listed as enabled but missing from
     * availableDeliveryMethods still becomes DisabledImmutable. Example: available [EMAIL],
     * enabled [EMAIL] and isMandatory true give EMAIL EnabledImmutable and PUSH DisabledImmutable.
     */
    private fun buildDeliveryStates(data: AlertSettingsData): Map<EntityMethod, EmailValidator> {
        // Build map of delivery methods with their status
        val availableMethods = data.availableDeliveryMethods.map { toDeliverMethodEntity(it) }
        val enabledMethods = data.deliveryMethods.map { toDeliverMethodEntity(it) }

        // Return map of all methods with their states (maybe immutable)
        return EntityMethod.entries.associateWith { method ->
            when {
                !availableMethods.contains(method) -> EmailValidator.DisabledImmutable
                // Only an explicit true locks an enabled method on. If isMandatory is null, an
                // enabled method shows as Enabled.
                enabledMethods.contains(method) && data.isMandatory == true -> EmailValidator.EnabledImmutable
                enabledMethods.contains(method) -> EmailValidator.Enabled
                else -> EmailValidator.Disabled
            }
        }
    }

    private fun toAlertEntity(data: AlertSettingsData): PlainEntity = PlainEntity(
        configSlug = data.configSlug,
        category = mapCategory(data.alertCategory),
        item = toAlertType(data.alertGroupName),
        deliveryStates = buildDeliveryStates(data),
    )

    /**
     * requireNotNull throws IllegalArgumentException on null; toEntity checks alertDaysBefore
     * before it calls this, so that path cannot throw.
     */
    private fun toCountEntity(data: AlertSettingsData): CountEntity = CountEntity(
        configSlug = data.configSlug,
        category = mapCategory(data.alertCategory),
        item = toAlertType(data.alertGroupName),
        deliveryStates = buildDeliveryStates(data),
        alertDaysBefore = requireNotNull(data.alertDaysBefore).toInt(),
    )

    /**
     * requireNotNull throws IllegalArgumentException if frequency is null; toEntity calls this
     * only after checking that frequency is present.
     */
    private fun toFrequencyAlertEntity(data: AlertSettingsData): FrequencyAlertEntity = FrequencyAlertEntity(
        configSlug = data.configSlug,
        category = mapCategory(data.alertCategory),
        item = toAlertType(data.alertGroupName),
        deliveryStates = buildDeliveryStates(data),
        frequency = toFrequencyEntity(requireNotNull(data.frequency)),
    )

    /**
     * Like toCountEntity, this relies on toEntity having checked that alertDaysAfter is non-null.
     */
    private fun toPushEntity(data: AlertSettingsData): PushEntity = PushEntity(
        configSlug = data.configSlug,
        category = mapCategory(data.alertCategory),
        item = toAlertType(data.alertGroupName),
        deliveryStates = buildDeliveryStates(data),
        alertDaysAfter = requireNotNull(data.alertDaysAfter).toInt(),
    )

    /**
     * The first matching branch wins, and the shown lists share no constants. A type found in a
     * list whose required field is null is not caught by any later branch, so it returns null.
     * Example: LOW_BALANCE with threshold null gives null and is dropped by toEntities.
     */
    fun toEntity(data: AlertSettingsData): AlertEntity? = when {
        accountAlertTypes.contains(data.alertGroupName) -> toAlertEntity(data)
        cardAlertTypes.contains(data.alertGroupName) && data.threshold != null -> toDecimalEntity(data)
        availableBalanceTypes.contains(data.alertGroupName) && data.frequency != null -> toFrequencyAlertEntity(data)
        reminderAlertTypes.contains(data.alertGroupName) && data.alertDaysBefore != null -> toCountEntity(data)
        overdueAlertTypes.contains(data.alertGroupName) && data.alertDaysAfter != null -> toPushEntity(data)
        else -> null
    }

    /**
     * The inverse of toDeliverMethodEntity, so converting a method to an entity and back returns
     * the same constant.
     */
    fun toApiDeliverMethod(entityMethod: EntityMethod): DeliverMethodData = when (entityMethod) {
        EntityMethod.EMAIL -> DeliverMethodData.EMAIL
        EntityMethod.PUSH -> DeliverMethodData.PUSH
    }
}
