/*
 * Closed set of states a deposit flow can report, from loading and upload progress through OCR
 * failure to a result carrying the deposited amount, so a when over it can be exhaustive.
 */
package app.deposit6

import com.belrano.app.ui.pages.depositcheck.shared.DepositParams

sealed class DepositState {

    data class Loading(val tooLong: Boolean) : DepositState()

    data class EndorsementRequired(val depositParams: DepositParams) : DepositState()

    data class FilesUploadInProgress(val progress: Int): DepositState()

    data class OcrFailure(val message: String?, val tooManyFailures: Boolean) : DepositState()

    data class Result(val depositAmount: Double) : DepositState()
}
