/*
 * Passes MFAData's three values positionally, in declaration order, into ErrorInfo.
 */
package com.belrano.data.models.mfa

import mfa.ErrorInfo

fun MFAData.toMfaPayload(): ErrorInfo =
    ErrorInfo(
        this.isVerified,
        this.phoneNumber,
        this.isTrustedDevice,
    )
