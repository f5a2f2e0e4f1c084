package com.belrano.data.models.payments

import payment.entity.TransferMoneyRequestEntity as TransferMoneyRequest

/**
 * A null renvomexDisclaimer leaves all three disclaimer fields null. The other fields pass through as
 * they are.
 */
fun TransferMoneyRequest.toTransferMoneyRequest(): TransferMoneyRequestData =
    TransferMoneyRequestData(
        amount = amount,
        from = from,
        to = to,
        type = type,
        memo = memo,
        renvomexDisclaimerText = renvomexDisclaimerEntity?.text,
        renvomexDisclaimerAchAgreementUrl = renvomexDisclaimerEntity?.achTermsUrl,
        renvomexDisclaimerDdaAgreementUrl = renvomexDisclaimerEntity?.electronicDepositTermsUrl
    )
