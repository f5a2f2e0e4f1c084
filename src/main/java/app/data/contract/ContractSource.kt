/*
 * A DataCallback that exposes one nullable value of type T as a StateFlow.
 */
package app.data.contract

import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

interface ContractSource<T> : DataCallback {
    val contractFlow: StateFlow<T?>
}
