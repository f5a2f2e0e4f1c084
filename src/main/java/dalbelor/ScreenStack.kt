/*
 * A presenter contract that adds a pop action and an observable integer session value.
 */
package dalbelor

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface ScreenStack : PresenterContract {
    fun pop()

    val session: StateFlow<Int>
}
