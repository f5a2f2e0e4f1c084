/*
 * Contract for a debit card screen's data side: a nullable eligibility stream and an async map of
 * card lists keyed by string.
 */
package app.card.navigation3

import app.core.common.AsyncState
import app.ui.base.DataCallback
import debitcard.DebitCardEligibilityEntity
import debitcard.DebitCardEntity
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes two event streams and loading show/hide calls.
 */
interface ActionView : DataCallback {
    /**
     * Null until an eligibility result is available.
     */
    val primaryEvents: StateFlow<DebitCardEligibilityEntity?>

    val secondaryEvents: StateFlow<AsyncState<Map<String, List<DebitCardEntity>>>>

    fun hideLoading()

    fun showLoading()
}
