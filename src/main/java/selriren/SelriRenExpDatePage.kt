package selriren

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.cardpin2.DebitCardPinView
import app.core.common.resolveText
import app.dialog.dialogView
import app.ui.base.basePage

@Composable
fun SelriRenExpDatePage(presenter: CardMainContract) {
    val form by presenter.observeForm().collectAsState()
    // Supplies the helper text. A null options or message shows no helper text.
    val options by presenter.observeMessage().collectAsState()
    // Despite its name, this holds the action button state passed as buttonState.
    val date by presenter.observeButtonState().collectAsState()
    val banner by presenter.observeDialog().collectAsState()

    presenter.basePage {
        val state = form
        // Until a form is emitted, the pin view is not drawn at all.
        state?.run {
            DebitCardPinView(
                testKey = testKey,
                titleText = title,
                cardPinEditTextConfig = config,
                actionButton = actionButton,
                buttonState = date,
                helperText = options?.message?.resolveText(),
                inputFilter = inputFilter,
                onInputValueChange = presenter::onInputChanged,
                onActionButtonClick = presenter::onContinueClicked,
            )
        }
        // Drawn whether or not a form exists. Both callbacks are built from the banner value
        // current at this recomposition.
        dialogView(
            dialogConfig = banner,
            onActionButtonClick = presenter.dialogActionCallback(banner),
            onDismissRequest = presenter.dialogDismissCallback(banner),
        )
    }
}
