/*
 * Bundles the BankAction a bottom sheet is for with that sheet's BottomSheetState.
 */
package app.banking.ui

import app.bottomsheet.BottomSheetState

data class BankAccountBottomSheetState(
    val type: BankAction,
    val bottomSheetState: BottomSheetState
)
