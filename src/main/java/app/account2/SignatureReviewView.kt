/*
 * Presenter contract of a review page: an Int state, untyped async items, and pop.
 */
package app.account2

import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface SignatureReviewView : PresenterContract {
    val reviewState: StateFlow<Int>
    val reviewItems: StateFlow<AsyncState<*>>

    fun pop()
}
