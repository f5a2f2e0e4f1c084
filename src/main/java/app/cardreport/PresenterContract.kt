/*
 * Report card page presenter: the page reads content, error, footer, header, subtitle and test-key
 * flows, and sends back, option and retry calls.
 */
package app.cardreport

import app.core.common.AsyncState
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * The base contract is named in full because this interface shares its simple name.
 */
interface PresenterContract : app.ui.base.PresenterContract {
    fun getContentState(): StateFlow<Boolean>

    fun getErrorState(): StateFlow<String>

    fun getFooterState(): StateFlow<String>

    fun getHeaderState(): StateFlow<AsyncState<String>>

    fun getSubtitleState(): StateFlow<DialogConfig?>

    fun getTitleState(): StateFlow<ReportCardPageTestKeys>

    fun onBack()

    fun onOptionSelected(option: DialogConfig)

    fun onRetry()
}
