/*
 * Maps each Int code to a ThermalStatus via fromIntValue; codes that map to null are skipped, not
 * emitted or raised.
 */
package app.capture

import kotlinx.coroutines.flow.FlowCollector

class IntCodeMapper(
    private val downstream: FlowCollector<ThermalStatus>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val code = value
        val status = ThermalStatus.fromIntValue(code)
        if (status != null) {
            downstream.emit(status)
        }
    }
}
