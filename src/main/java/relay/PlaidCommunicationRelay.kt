package relay

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import plaid.LinkResult2

/**
 * Carries link tokens from the sync flow to the Plaid Link host, and Link's results back.
 */
class PlaidCommunicationRelay {
    private val tokens = Channel<String>(Channel.BUFFERED)
    private val results = Channel<LinkResult2>(Channel.BUFFERED)

    fun relayToken(token: String) {
        tokens.trySend(token)
    }

    fun emit(result: LinkResult2) {
        results.trySend(result)
    }

    fun tokens(): Flow<String> = tokens.receiveAsFlow()

    fun events(): Flow<LinkResult2> = results.receiveAsFlow()
}
