package app.bottomsheet

import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetExtraButton

/**
 * Each action supplies a fixed extra button built from string and drawable resources.
 */
sealed class BottomSheetAction(val button: BottomSheetExtraButton) {

    data object AddAccount : BottomSheetAction(
        button = BottomSheetExtraButton(
            configText = R.string.account_edit_add_new_account_title,
            configSubtext = R.string.account_edit_add_new_account_subtext,
            configIcon = R.drawable.ic_add_account
        )
    )
}
