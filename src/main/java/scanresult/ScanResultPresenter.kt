/*
 * Links scanner state to the screen and to the result router. While the lifecycle owner is at
 * least STARTED, it collects the state flow. Display states show their bitmap, and Capture and
 * Error states go to the router to return the outcome. Collection starts when the presenter is
 * constructed, so no separate start call is needed.
 */
package scanresult

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.scanner.ScannerView
import kotlinx.coroutines.launch

class ScanResultPresenter(
    private val lifecycleOwner: LifecycleOwner,
    private val resultViewModel: ScannerView,
    private val view: BitmapConsumer,
    private val router: ResultRouter,
) {
    init {
        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the owner drops below STARTED and begins again when it
            // returns.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                resultViewModel.state.collect {
                    // Idle states are skipped here. Any other state not matched below falls to the
                    // empty branch.
                    if (it != ScannerView.ScannerState.Idle) {
                        when (it) {
                            is ScannerView.ScannerState.Display -> view.showBitmap(it.bitmap)
                            is ScannerView.ScannerState.Capture -> {
                                router.returnImage(
                                    data = it.data,
                                    autoMode = it.autoCapture
                                )
                            }

                            is ScannerView.ScannerState.Error -> {
                                router.returnError(it.errorReason)
                            }

                            else -> {/*do nothing*/}
                        }
                    }
                }
            }
        }

    }
}
