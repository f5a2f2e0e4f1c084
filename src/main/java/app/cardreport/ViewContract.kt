/*
 * Report card page data side: its state and a start hook.
 */
package app.cardreport

import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

interface ViewContract : DataCallback {
    val state: StateFlow<ReportCardState>

    fun onStart()
}
