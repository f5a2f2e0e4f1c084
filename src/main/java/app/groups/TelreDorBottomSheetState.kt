/*
 * Pairs a group id with the bottom sheet state shown for it.
 */
package app.groups

import app.bottomsheet.BottomSheetState

data class TelreDorBottomSheetState(
    val groupId: String,
    val state : BottomSheetState
)
