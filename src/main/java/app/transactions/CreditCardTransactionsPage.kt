/*
 * Shows the transactions view for a payment-flow presenter, using the card-key title string
 * whenever no title resource is passed.
 */
package app.transactions

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.payments.navigation.PaymentFlowContract
import app.transactions.view.TransactionsView as transactionsView
import com.belrano.app.R

@Composable
fun CreditCardTransactionsPage(
    presenter: PaymentFlowContract,
    @StringRes pageTitleRes: Int? = null,
) {
    transactionsView(
        title = pageTitleRes ?: R.string.payments_transactions_area_card_key,
        presenter = presenter
    )
}
