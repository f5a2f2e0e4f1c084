/*
 * Attaches a drawable icon id and a string title id to each quick action. Both ids are private and
 * read only through getIcon and getTitle, and values() lists the actions in declaration order,
 * DepositCheck first.
 */
package app.accounts.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belrano.app.R

/**
 * Quick actions of an account's transaction screen.
 */
enum class MenuAction(@param:DrawableRes private val icon: Int, @param:StringRes private val title: Int) {
    DepositCheck(R.drawable.ic_action_deposit_check, R.string.action_deposit_check),
    TransferMoney(R.drawable.ic_action_transfer_money, R.string.action_transfer_money),
    SendPayment(R.drawable.ic_action_send_payment, R.string.action_send_payment),
    AccountDetails(R.drawable.ic_account_details, R.string.action_account_details);

    fun getIcon(): Int = icon

    fun getTitle(): Int = title
}
