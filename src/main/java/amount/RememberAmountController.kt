package amount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.amount.AmountController

@Composable
fun rememberAmountController(): AmountController = remember { AmountController() }
