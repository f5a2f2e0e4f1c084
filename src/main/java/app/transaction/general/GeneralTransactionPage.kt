package app.transaction.general

import androidx.compose.runtime.Composable
import com.belrano.app.R
import app.payments.navigation.PaymentFlowContract
import app.transactions.view.TransactionsView as transactionsView

/**
 * Shows the transactions list under the given title, or the default header when none is given.
 */
@Composable
fun GeneralTransactionPage(
    presenter: PaymentFlowContract,
    titleResId: Int? = null
) {
    // A null titleResId falls back to screen_show_all_header, so callers may omit the title.
    transactionsView(
        title = titleResId ?: R.string.screen_show_all_header,
        presenter = presenter
    )
}
