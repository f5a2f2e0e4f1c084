/*
 * Builds the parameters domain entity by copying each response field one to one, with no
 * conversion or defaults, so a null in the response stays null in the entity.
 */
package com.belrano.data.models.depositaccount

import app.deposit3.DepositAccountParametersEntity

/**
 * The mapping is listed by hand. A field added to DepositAccountParametersData is dropped unless
 * it is also added here. A new entity parameter without a default stops this from compiling.
 */
fun DepositAccountParametersData.toParameters(): DepositAccountParametersEntity {
    // Named arguments keep each value tied to its parameter, so the order of fields in either
    // class does not matter.
    return DepositAccountParametersEntity(
        achRoutingNumber = achRoutingNumber,
        businessInsuranceTestEnabled = businessInsuranceTestEnabled,
        checkRoutingNumber = checkRoutingNumber,
        coastalRoutingNumber = coastalRoutingNumber,
        creditCardFundSourcePercentageFee = creditCardFundSourcePercentageFee,
        ddaAddCcMaxLimit = ddaAddCcMaxLimit,
        ddaApyCeiling = ddaApyCeiling,
        ddaApyRate = ddaApyRate,
        ddaApyThreshold = ddaApyThreshold,
        ddaCcPaymentSource = ddaCcPaymentSource,
        ddaDailyAchCutoff = ddaDailyAchCutoff,
        ddaDailyCoastalWiresCutoff = ddaDailyCoastalWiresCutoff,
        ddaDailyRppsCheckCutoff = ddaDailyRppsCheckCutoff,
        ddaDailySvbExternalBankCutoff = ddaDailySvbExternalBankCutoff,
        ddaDailySvbWiresCutoff = ddaDailySvbWiresCutoff,
        ddaDailyWiresCutoff = ddaDailyWiresCutoff,
        ddaIncomingBankTransferMonthlyLimit = ddaIncomingBankTransferMonthlyLimit,
        galileoTenantedUrl = galileoTenantedUrl,
        maxPaymentValue = maxPaymentValue,
        minPaymentValue = minPaymentValue,
        promoBannerCtaCopy = promoBannerCtaCopy,
        promoBannerCtaLink = promoBannerCtaLink,
        promoBannerFlag = promoBannerFlag,
        promoBannerText = promoBannerText,
        qboBillEnabled = qboBillEnabled,
        riskHoldWiresForInMinutes = riskHoldWiresForInMinutes,
        routingNumber = routingNumber,
        serviceEmailBanking = serviceEmailBanking,
        wireAdditionalInfoThreshold = wireAdditionalInfoThreshold,
        wireFee = wireFee,
        sameDayFee = sameDayFee,
        checkFee = checkFee,
        hasUserDepositedCheck = hasUserDepositedCheck,
    )
}
