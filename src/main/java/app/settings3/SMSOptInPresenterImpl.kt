/*
 * Drives the SMS opt-in page. setAgreed records the user's choice and passes it to the view model.
 * The view model's opt-in events are then turned into the matching button's loading state, or into
 * navigation home with a toast chosen by that recorded choice.
 */
package app.settings3

import app.core.common.AsyncState
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import app.widgets.button.emitLoadingState
import com.belrano.app.ui.navigation.Page.Main.SMSOptInToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SMSOptInPresenterImpl(
    uiScope: CoroutineScope,
    viewModel: SmsOptInView,
    private val router: SmsOptInToastNavigator,
) : BasePresenter<SmsOptInView>(uiScope, viewModel),
    SMSOptInPresenter {

    private val agreeFlow = MutableStateFlow<ButtonState>(ButtonState.IdleState)
    private val noThanksFlow = MutableStateFlow<ButtonState>(ButtonState.IdleState)
    override val agreeState: MutableStateFlow<ButtonState>
        get() = agreeFlow
    override val noThanksState: MutableStateFlow<ButtonState>
        get() = noThanksFlow

    /**
     * Holds the last choice from setAgreed and is read by the event handler, so it must be set
     * before the view model emits; it stays false if no button was tapped.
     */
    private var agreed: Boolean = false

    init {
        // Events are collected in uiScope. Data chooses SuccessAgree or SuccessNoThanks from
        // agreed, Error always sends SMSError, and any other state is ignored.
        viewModel.smsOptInEvents
            .onEach { event ->
                when (event) {
                    is AsyncState.Loading ->
                        (if (agreed) agreeFlow else noThanksFlow).emitLoadingState()
                    is AsyncState.Data ->
                        router.navigateHome(
                            smsToast = if (agreed) SMSOptInToast.SuccessAgree
                            else SMSOptInToast.SuccessNoThanks
                        )
                    is AsyncState.Error ->
                        router.navigateHome(smsToast = SMSOptInToast.SMSError)
                    else -> Unit
                }
            }.launchIn(uiScope)
    }

    override fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
        viewModel.setSmsOptInVisible(visible = agreed)
    }

    /**
     * Leaves the page without passing a toast argument.
     */
    override fun close() = router.navigateHome()

}
