package app.payee

import app.core.common.AsyncState
import app.ui.base.DataCallback
import billing.PayeeEntity
import billing.VerifyBillerDetailsResultEntity
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import rppsinfo.RppsFirstInfoField
import validation2.InputValidatorState.ConfirmInputValidatorState
import validation2.InputValidatorState.LengthInputValidatorState

/**
 * RPPS biller details: showEmpty is the biller name, showFooter the zip code, showPrimary the
 * account number and showContent its confirmation; showError carries the biller check of a new
 * payee and showLoading the update of an existing one.
 */
interface FlowView : DataCallback {
    fun showPrimary(): StateFlow<LengthInputValidatorState?>

    fun showFooter(): StateFlow<LengthInputValidatorState?>

    fun showContent(): StateFlow<ConfirmInputValidatorState?>

    fun hideContent()

    fun showSelection(type: RppsFirstInfoField, value: String?)

    fun showEmpty(): StateFlow<String>

    fun showLoading(): StateFlow<AsyncState<PayeeEntity>>

    fun showError(): SharedFlow<AsyncState<VerifyBillerDetailsResultEntity?>>

    fun bindAction(payee: PayeeEntity)
}
