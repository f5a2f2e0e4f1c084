package billing

import app.util.isNotNullOrEmpty

/**
 * A model class for the payee entity.
 *
 * @param accountNumberAtBiller The payee account number at the biller as a String.
 * @param achRoutingNumber The payee ach routing number as a String.
 * @param address The payee address as a String.
 * @param addressCity The payee address city as a String.
 * @param addressExtra The payee address extra as a String.
 * @param addressState The payee address state as a String.
 * @param addressZip The payee address zip as a String.
 * @param availability The payee [PayeeAvailabilityEntity] class.
 * @param bankAccountNumber The payee bank account number as a String.
 * @param bankName The payee bank name as a String.
 * @param billerRppsId The payee biller RPPS id as a String.
 * @param blockWirePayments true if wire payments are blocked as a Boolean.
 * @param contactEmail The payee email as a String.
 * @param contactName The payee contact name as a String.
 * @param contactPhone The payee phone as a String.
 * @param countryCode The payee's country code as a String.
 * @param csvPaymentMethod The payee csv payment method as a String.
 * @param defaultPaymentMethod The payee default payment method as a [PaymentMethod].
 * @param description The payee description as a String.
 * @param expectedFrequencyOfPayments The payee expected frequency as a String.
 * @param hasActiveScheduledBills true if the payee has active scheduled bills as a Boolean.
 * @param hasBills true if the account has bills as a Boolean.
 * @param isCreditCardEligible true if the payee is credit card eligible as a Boolean.
 * @param internationalCurrencies The list of international currencies.
 * @param isEligibleToSendPayment true if eligible to send a payment as a Boolean.
 * @param lastPaymentAmount The payee last payment amount.
 * @param lastPaymentTime The payee last payment time.
 * @param lengthOfRelationship The payee length of relationship as a String.
 * @param maxPaymentAmountExpected The payee max payment amount as a Double.
 * @param name The payee name as a String.
 * @param openBalance The payee open balance as a String.
 * @param payeeCreationType The payee creation type as a String.
 * @param payeeType The payee type as a [PayeeType].
 * @param relationshipToPayee The payee relationship as a String.
 * @param service The payee account service as a String.
 * @param slug The payee slug as a String.
 * @param status The payee status as a [PayeeStatus].
 * @param success The payee success as a Boolean.
 * @param wireRoutingNumber The payee wire routing number as a String.
 * @param yearToDateCompletedPayments The year to date payments as a String.
 * @param activeScheduledPayments The active scheduled payments as a Boolean.
 */
data class PayeeEntity(
    val accountNumberAtBiller: String? = null,
    val achRoutingNumber: String? = null,
    val status: PayeeStatus? = null,
    val activeScheduledPayments: Boolean? = null,
    val address: String? = null,
    val addressCity: String? = null,
    val addressExtra: String? = null,
    val addressState: String? = null,
    val addressZip: String? = null,
    val bankName: String? = null,
    val billerRppsId: String? = null,
    val blockWirePayments: Boolean = false,
    val contactEmail: String? = null,
    val contactName: String? = null,
    val contactPhone: String? = null,
    val csvPaymentMethod: String? = null,
    val defaultPaymentMethod: PaymentMethod? = null,
    val description: String? = null,
    val bankAccountNumber: String? = null,
    val expectedFrequencyOfPayments: String? = null,
    val hasActiveScheduledBills: Boolean? = null,
    val hasBills: Boolean? = null,
    val isCreditCardEligible: Boolean? = null,
    val lastPaymentAmount: Any? = null,
    val lastPaymentTime: Any? = null,
    val lengthOfRelationship: String? = null,
    val maxPaymentAmountExpected: Double? = null,
    val name: String? = null,
    val openBalance: String? = null,
    val payeeCreationType: String? = null,
    val payeeType: PayeeType? = null,
    val relationshipToPayee: String? = null,
    val service: String? = null,
    val slug: String? = null,
    val success: Boolean? = null,
    val wireRoutingNumber: String? = null,
    val yearToDateCompletedPayments: String? = null,
    val availability: PayeeAvailabilityEntity? = null,
    val internationalCurrencies: List<String>? = null,
    val countryCode: String? = null,
    val isEligibleToSendPayment: Boolean? = false
) {

    /**
     * The first comma-separated part of the address, or empty if there is no address.
     */
    val addressLine: String =
        address?.split(",")?.firstOrNull() ?: ""

    /**
     * True if is available.
     */
    val isAvailable: Boolean
        get() = availability?.available == true

    /**
     * True if is international payment.
     */
    val isInternationalPayment: Boolean
        get() = defaultPaymentMethod == PaymentMethod.INTL_PAYMENT

    /**
     * Checks if billerRppsId is valid.
     */
    val isBillerRppsIdValid: Boolean
        get() = billerRppsId.isNotNullOrEmpty()

    /**
     * Returns true if the payee is eligible to send a payment.
     */
    val isPaymentEligible: Boolean
        get() = isEligibleToSendPayment == true

}
