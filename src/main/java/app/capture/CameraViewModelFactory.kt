/*
 * Builds a MiSnapScannerViewModel from the given analyzer, wiring in the TipsPreferences and
 * ScanResultMapper objects and the Default dispatcher.
 */
package app.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.TipsPreferences
import kotlinx.coroutines.Dispatchers
import com.miteksystems.misnap.analyzer.MiSnapAnalyzer
import scan.state.ScanResultMapper

class CameraViewModelFactory(private val analyzer: MiSnapAnalyzer) : ViewModelProvider.Factory {
    /**
     * The cast is not checked against modelClass, so the same view model type is returned whatever
     * class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MiSnapScannerViewModel(
            analyzer,
            TipsPreferences,
            ScanResultMapper,
            Dispatchers.Default
        ) as T
    }
}
