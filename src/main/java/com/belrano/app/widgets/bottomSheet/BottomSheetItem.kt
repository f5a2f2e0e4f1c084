/*
 * Defines the parcelable row model for bottom-sheet lists, along with a companion factory that
 * maps labels, payee and delete actions, bank and deposit accounts, and companies onto it. Each
 * builder picks the id, title, subtitle, image and state from its source, and fromAccount
 * dispatches on the runtime account type to the matching builder.
 */
package com.belrano.app.widgets.bottomSheet

import app.company.Company
import app.util.capitalizeFirst
import app.util.formatAmount
import app.util.isNotNullOrEmpty
import app.groups.DeleteDialogOption
import app.payee.list.PayeeAction
import app.payee.list.simpleNameOf
import app.deposit3.DepositAccountEntity
import bank.account.Account
import bank.account.BankAccountEntity
import android.content.Context
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.belrano.app.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetItem(
    val id: String,
    val title: String,
    val subTitle: String? = null,
    @DrawableRes val imageId: Int? = null,
    val imageUrl: String? = null,
    @DrawableRes val defaultImage: Int? = null,
    val state: ItemState = ItemState.Idle,
    val isSelected: Boolean? = false,
) : Parcelable {
    companion object BottomSheetItemFactory {
        /**
         * The label string serves as both the id and the title.
         */
        fun forLabel(item: String) = BottomSheetItem(
            id = item,
            title = item
        )

        /**
         * A disabled payee action yields ItemState.Disable, and the id comes from simpleNameOf.
         */
        fun forActionInfo(action: PayeeAction, context: Context) = BottomSheetItem(
            action.simpleNameOf(),
            context.getString(action.titleRes),
            state = if (action.isEnabled) ItemState.Idle else ItemState.Disable
        )

        fun forAction(action: DeleteDialogOption, context: Context) = BottomSheetItem(
            action.name,
            context.getString(action.title)
        )

        /**
         * A passed subTitle takes precedence over the capitalized account type.
         */
        fun forBankAccount(
            bankAccount: BankAccountEntity,
            subTitle: String? = null
        ) = BottomSheetItem(
            id = bankAccount.slug.orEmpty(),
            title = bankAccount.title,
            subTitle = subTitle ?: bankAccount.accountType?.capitalizeFirst(),
        ).copy(
            imageId = if (bankAccount.logoUrl.isNotNullOrEmpty()) {
                // A non-empty logo URL suppresses the local icon; otherwise a primary own account
                // gets the growing icon, any other own account gets the brand icon, and other
                // banks get the round default.
                null
            } else if (bankAccount.isBVPrimaryAccount) {
                R.drawable.growing_icon
            } else if (bankAccount.isBVAccount) {
                R.drawable.icon_belrano
            } else {
                R.drawable.default_logo_round
            },
            // Use logo url for other banks; own accounts use it only when present
            imageUrl = if (bankAccount.isBVAccount) {
                // An empty own-account URL becomes null, while for other banks the URL is passed
                // through unchanged, empty included.
                if (bankAccount.logoUrl.isNullOrEmpty()) null else bankAccount.logoUrl
            } else {
                bankAccount.logoUrl
            },
            defaultImage = R.drawable.default_logo_round
        )

        fun forDepositAccount(
            depositAccount: DepositAccountEntity
        ) = BottomSheetItem(
            id = depositAccount.slug.orEmpty(),
            title = depositAccount.title,
            subTitle = depositAccount.balance?.formatAmount()?.toString(),
            imageId = if (depositAccount.isPrimary == true) {
                // isPrimary is nullable, so only an explicit true selects the growing icon, and
                // null or false fall back to the brand icon.
                R.drawable.growing_icon
            } else {
                R.drawable.icon_belrano
            }
        )

        /**
         * A missing businessName becomes an empty title, and only isMobileDisabled == true
         * disables the row, while null keeps it idle.
         */
        fun forCompany(
            company: Company,
            isSelected: Boolean,
        ) = BottomSheetItem(
            id = company.slug,
            title = company.businessName ?: "",
            subTitle = company.mobileSubTitle,
            state = if (company.isMobileDisabled == true) ItemState.Disable else ItemState.Idle,
            isSelected = isSelected
        )

        /**
         * Any account that is neither a deposit nor a bank entity yields an item with an empty id
         * and title.
         */
        fun fromAccount(baseBankAccount: Account) = when (baseBankAccount) {
            is DepositAccountEntity -> forDepositAccount(baseBankAccount)
            is BankAccountEntity -> forBankAccount(baseBankAccount)
            else -> BottomSheetItem("","")
        }
    }
}
