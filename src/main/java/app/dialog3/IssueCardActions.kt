package app.dialog3

import app.card.type.ItemKind
import app.core.common.AsyncState
import app.issuecard.CardIssueConfirmationState
import app.issuecard.IssueCardRequestState
import app.models.CalleRoConfig
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The confirmation step of issuing a card: what will be issued, and the result of the request.
 */
interface IssueCardActions : DataCallback {
    val state: StateFlow<AsyncState<CardIssueConfirmationState>>

    val events: StateFlow<AsyncState<IssueCardRequestState>>

    fun submitCardRequest()

    fun issueCard(accountSlug: String?, cardMaterial: ItemKind?, calleRoConfig: CalleRoConfig)
}
