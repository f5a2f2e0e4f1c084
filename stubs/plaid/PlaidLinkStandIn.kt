// Stands in for the Plaid Link screen (com.plaid.link), which needs Plaid's servers: hands the app a link result for each link token.
package plaid.standin

import androidx.fragment.app.FragmentActivity
import app.contract.ViewActions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onEach
import plaid.LinkResult2
import plaid.link.event.PlaidLinkEvent
import relay.PlaidCommunicationRelay

class PlaidLinkStandIn(
    private val relay: PlaidCommunicationRelay,
    private val result: (linkToken: String) -> LinkResult2,
) : ViewActions {

    override fun getResult(): Flow<String> = relay.tokens().onEach { relay.emit(result(it)) }

    override fun getError(): Flow<PlaidLinkEvent?> = emptyFlow()

    override fun clear() = Unit

    override fun setHost(activity: FragmentActivity) = Unit
}
