/*
 * Groups deposit account settings such as routing numbers, fees, payment bounds, daily cutoffs and
 * promo banner content into one read-only record with no behaviour of its own.
 */
package app.deposit3

/**
 * Every property is nullable yet has no default, so each caller must pass all of them, null
 * included; the cutoffs and the monthly limit stay as strings and are not parsed here.
 */
data class DepositAccountParametersEntity(

    val achRoutingNumber: String?,
    val businessInsuranceTestEnabled: Boolean?,
    val checkRoutingNumber: String?,
    val coastalRoutingNumber: String?,
    val creditCardFundSourcePercentageFee: Double?,
    val ddaAddCcMaxLimit: Int?,
    val ddaApyCeiling: Double?,
    val ddaApyRate: Double?,
    val ddaApyThreshold: Double?,
    val ddaCcPaymentSource: String?,
    val ddaDailyAchCutoff: String?,
    val ddaDailyCoastalWiresCutoff: String?,
    val ddaDailyRppsCheckCutoff: String?,
    val ddaDailySvbExternalBankCutoff: String?,
    val ddaDailySvbWiresCutoff: String?,
    val ddaDailyWiresCutoff: String?,
    val ddaIncomingBankTransferMonthlyLimit: String?,
    val galileoTenantedUrl: String?,
    val maxPaymentValue: Double?,
    val minPaymentValue: Double?,
    val promoBannerCtaCopy: String?,
    val promoBannerCtaLink: String?,
    val promoBannerFlag: Boolean?,
    val promoBannerText: String?,
    val qboBillEnabled: Boolean?,
    val riskHoldWiresForInMinutes: Int?,
    val routingNumber: String?,
    val serviceEmailBanking: String?,
    val wireAdditionalInfoThreshold: Double?,
    val wireFee: Double?,
    val sameDayFee: Double?,
    val checkFee: Double?,
    val hasUserDepositedCheck: Boolean?,
)
