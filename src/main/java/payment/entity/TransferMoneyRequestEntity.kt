/*
 * Carries transfer fields as nullable strings; type defaults to "Ach" and the disclaimer to null.
 */
package payment.entity

import app.payment5.DisclaimerUiModel

data class TransferMoneyRequestEntity(
    val amount: String?,
    val from: String?,
    val to: String?,
    val type: String? = "Ach",
    val memo: String?,
    val renvomexDisclaimerEntity: DisclaimerUiModel? = null,
)
