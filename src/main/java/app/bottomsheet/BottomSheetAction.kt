/*
 * Ties each predefined bottom-sheet action to the extra button it shows.
 */
package app.bottomsheet

import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetExtraButton

sealed class BottomSheetAction(val button: BottomSheetExtraButton) {

    /**
     * The button's key is the subtext string resource, while its text is the title.
     */
    data object AddAccount : BottomSheetAction(
        button = BottomSheetExtraButton(
            text = R.string.account_edit_add_new_account_title,
            key = R.string.account_edit_add_new_account_subtext,
            icon = R.drawable.ic_add_account
        )
    )
}
