/*
 * Pairs a payee name with the biller verification result it goes with.
 */
package app.jalrarel.preconfirm

import billing.VerifyBillerDetailsResultEntity

data class PreConfirmRppsState(
    val payeeName: String,
    val verifyBillerDetailsResult: VerifyBillerDetailsResultEntity
)
