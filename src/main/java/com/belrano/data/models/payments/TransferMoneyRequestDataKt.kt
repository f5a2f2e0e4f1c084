package com.belrano.data.models.payments

import app.payment5.TransferMoneyRequest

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
        renvomexDisclaimerText = renvomexDisclaimer?.text,
        renvomexDisclaimerAchAgreementUrl = renvomexDisclaimer?.achAgreementUrl,
        renvomexDisclaimerDdaAgreementUrl = renvomexDisclaimer?.ddaAgreementUrl
    )
