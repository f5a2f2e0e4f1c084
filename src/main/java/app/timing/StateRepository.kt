/*
 * Contract for a Boolean state flow; PendoSessionTracker implements it by emitting into stateFlow.
 */
package app.timing

import kotlinx.coroutines.flow.Flow

interface StateRepository {
    val stateFlow: Flow<Boolean>

    suspend fun load()

    suspend fun update(flag_state: Boolean)
}
