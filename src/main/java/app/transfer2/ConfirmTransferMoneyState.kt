/*
 * Immutable confirmation-screen model whose details list drops the memo row when memo is null.
 */
package app.transfer2

import app.listitem.LabeledTextData

data class ConfirmTransferMoneyState(
    val amount: LabeledTextData,
    val from: LabeledTextData,
    val to: LabeledTextData,
    val memo: LabeledTextData?,
    val disclaimer: String
) {

    val details: List<LabeledTextData>
        get() = listOfNotNull(amount, from, to, memo)
}
