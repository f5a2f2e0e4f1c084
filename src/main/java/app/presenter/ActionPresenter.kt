/*
 * Binds an async state, exposes nullable check URL data as a StateFlow and a flow of check sides,
 * and can hide.
 */
package app.presenter

import app.checkdeposit.capture.CheckSide
import app.checkdeposit.capture.CheckUrlData
import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ActionPresenter : DataCallback {
    fun bindView(bvState: AsyncState<Unit>)

    val progress: StateFlow<CheckUrlData?>

    val warning: Flow<CheckSide>

    fun hide()
}
