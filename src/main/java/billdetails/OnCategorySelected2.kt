/*
 * Callback that passes the bottom sheet item chosen as the category to the events'
 * onCategorySelected, without dismissing the sheet itself.
 */
package billdetails

import app.billing.BillDetailsEvents
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

private class OnCategorySelected2(private val events: BillDetailsEvents) : Function1<BottomSheetItem, Unit> {
    private fun onCategorySelected2(item: BottomSheetItem) {
        events.onCategorySelected(item)
    }

    override fun invoke(p1: BottomSheetItem) {
        onCategorySelected2(p1)
    }
}
