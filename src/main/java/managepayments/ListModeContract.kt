package managepayments

import app.listmode.ListMode
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * Which of the two payment lists, scheduled or paid, is shown.
 */
interface ListModeContract : DataCallback {
    val listModeFlow: StateFlow<ListMode>

    fun setListMode(listMode: ListMode)
}
