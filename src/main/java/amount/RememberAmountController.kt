package amount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import app.ui.amount.AmountController

/** Kept while its destination is on the back stack, so the typed amount is still there on the way back. */
@Composable
fun rememberAmountController(): AmountController =
    rememberSaveable(saver = Saver({ it.text }, { AmountController().apply { text = it } })) { AmountController() }
