package app.creditcard2

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A card image shown for a limited time: its address, the loading and error events, and the
 * moment the viewing time is up.
 */
interface DebitCardActions {
    val cardState: StateFlow<String?>

    val timedOutFlow: SharedFlow<Boolean>

    val loadingFlow: SharedFlow<Boolean>

    val error: SharedFlow<Throwable?>

    fun startTimeout()

    fun loadCard(cardSlug: String)
}
