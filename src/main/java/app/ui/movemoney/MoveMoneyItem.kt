/*
 * Defines the closed set of move-money item kinds. Dormancy, the suspended products and Divider
 * are plain markers. Actions pair a title string resource with an icon drawable. Account types
 * carry only a title string. Because the class is sealed, a when over MoveMoneyItem can cover
 * every case without an else branch.
 */
package app.ui.movemoney

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.R

sealed class MoveMoneyItem {

    data object Dormancy: MoveMoneyItem()

    data object SuspendedProductDDA: MoveMoneyItem()

    data object SuspendedProductCC: MoveMoneyItem()

    data object Divider : MoveMoneyItem()

    /**
     * iconResId stays private and is exposed only through resId. Each data object fixes both
     * resource ids in its constructor call, so an action always yields the same title and icon
     * pair.
     */
    sealed class ActionItem(
        @StringRes val titleResId: Int,
        @DrawableRes private val iconResId: Int

    ) : MoveMoneyItem() {
        // Icon drawable of the action
        @get:DrawableRes val resId get() = iconResId

        data object DepositCash : ActionItem(R.string.movemoney_depositcash, R.drawable.ic_deposit_cash)

        data object DepositCheck : ActionItem(R.string.movemoney_depositcheck, R.drawable.ic_deposit_check)

        data object DrawFunds : ActionItem(R.string.drawfunds, R.drawable.ic_cc_cash)

        data object FindATM : ActionItem(R.string.movemoney_findatm , R.drawable.ic_atm)

        data object MakePayment : ActionItem(R.string.make_payment , R.drawable.ic_make_payment)

        data object ManagePayments : ActionItem(R.string.movemoney_managepayments , R.drawable.ic_manage_payments)

        data object Payees : ActionItem(R.string.movemoney_payees , R.drawable.ic_payees)

        data object SendPayment : ActionItem(R.string.sendpayment , R.drawable.ic_send_payment)

        data object TransferMoney : ActionItem(R.string.movemoney_transfer , R.drawable.ic_transfer)

        data object UploadBill : ActionItem(R.string.makepayment_uploadbill , R.drawable.ic_upload_bill)

    }

    /**
     * Unlike in ActionItem, resId here is the title string resource rather than a drawable.
     */
    sealed class AccountTypeItem(@StringRes val resId: Int) : MoveMoneyItem() {
        data object Checking : AccountTypeItem(R.string.checking)

        data object BillPay : AccountTypeItem(R.string.billpay)

        data object CreditCard : AccountTypeItem(R.string.creditcard)

        data object LineOfCredit : AccountTypeItem(R.string.lineofcredit)
    }

}
