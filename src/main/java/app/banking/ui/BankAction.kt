/*
 * Transfer direction with its screen title; opposite() swaps the two, so ToBank.opposite() is
 * FromBank.
 */
package app.banking.ui

import androidx.annotation.StringRes
import com.belrano.app.R

enum class BankAction(@StringRes val title: Int) {
    FromBank(R.string.transfer_screen_from_bank_title),
    ToBank(R.string.transfer_screen_to_bank_title);

    fun opposite(): BankAction = if (this == FromBank) ToBank else FromBank
}
