package app.transactions

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.payments.navigation.PaymentFlowContract
import app.transactions.view.transactionsView

@Composable
fun CreditCardTransactionsPage(
    presenter: PaymentFlowContract,
    @StringRes pageTitleRes: Int? = null,
) {
    // Without a title resource, the heading falls back to the card key string.
    transactionsView(
        heading = pageTitleRes ?: R.string.payments_transactions_area_card_key,
        presenter = presenter
    )
}
