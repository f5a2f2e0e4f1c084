package billdetails.ui

/**
 * The bottom sheet the bill details page shows.
 */
sealed class BillDetailsState {
    data object Hidden : BillDetailsState()
    data object PayeeSelector : BillDetailsState()
    data object FilePicker : BillDetailsState()
}
