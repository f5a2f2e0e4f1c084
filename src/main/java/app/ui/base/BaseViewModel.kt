/*
 * An Android view model base that logs its creation and clearing and reports data changes to an
 * optional screen tracker.
 */
package app.ui.base

import analytics.events2.ScreenTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.DebugLog.debugBanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel(private val resource: ScreenTracker? = null) : ViewModel(), DataCallback {

    init {
        debugBanner("${this::class.java.simpleName} created")
    }

    override fun onDataChanged() {
        // With no tracker passed, this does nothing.
        resource?.trackChange()
    }

    fun launchInViewModelScope(block: suspend CoroutineScope.() -> Unit): Job {
        // Jobs started here are cancelled when the view model is cleared, because viewModelScope
        // ends then.
        return viewModelScope.launch(block = block)
    }

    override fun onCleared() {
        super.onCleared()
        debugBanner("${this::class.java.simpleName} cleared")
    }

}
