package app.communication

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Carries submit requests from a flow's shared screen to the step that submits, and that step's
 * progress back.
 */
class CommunicationRelay {
    private val submits = Channel<Unit>(Channel.CONFLATED)
    private val state = MutableStateFlow(CommunicationState.IDLE)

    fun payees(): StateFlow<CommunicationState> = state.asStateFlow()

    fun submit() {
        submits.trySend(Unit)
    }

    fun events(): Flow<Unit> = submits.receiveAsFlow()

    fun updateState(newState: CommunicationState) {
        state.value = newState
    }
}
