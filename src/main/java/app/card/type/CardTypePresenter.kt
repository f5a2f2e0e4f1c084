/*
 * Drives the card-type step of card issuance. On creation it reports the step to the card screen,
 * fills in the title and icons for the account type, and mirrors the shared issue-card selection
 * into its own state. A choice goes out through the shared view model and comes back through the
 * observer. refresh moves on only when a material is set.
 */
package app.card.type

import android.content.Context
import app.card.incident.CardScreenAction
import app.cards4.IssueCardShareViewModel
import app.creditcard.graphs.AccountType
import app.dialog2.DetailsDialogPresenter
import app.dialog2.DialogPresenter
import callbacks.WalletHelpCallbacks
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import com.belrano.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class CardTypePresenter(
    private val router: WalletHelpCallbacks,
    private val issueCardSharedViewModel: IssueCardShareViewModel,
    private val context: Context,
    viewModel: DetailsDialogPresenter,
    cardMainSharedViewModel: CardNavigatorView,
    uiScope: CoroutineScope,
    private val graphParent: AccountType,
) : BasePresenter<DetailsDialogPresenter>(uiScope, viewModel), DialogPresenter {

    /**
     * Every setter below uses update with copy, so the fields each step sets are kept when the
     * other steps run.
     */
    override val flow = MutableStateFlow(CardTypeUiState())

    init {
        cardMainSharedViewModel.handleEvent(CardScreenAction.CardIssueStep.CardType)
        setExplanationTitle(graphParent)
        setCardIcons(graphParent)
        observeIssueCardState()
    }

    private fun observeIssueCardState() {
        // Each shared-state emission replaces the selected material and clears the warning, so
        // picking a material after a blocked refresh hides the prompt.
        issueCardSharedViewModel.state.onEach {
            flow.update { data ->
                data.copy(
                    selectedCardMaterial = it.selectedCardMaterial,
                    showCardSelectionRequired = false
                )
            }
        }.launchIn(uiScope)
    }

    override fun onClosed() {
        router.onShowLearnMore()
    }

    override fun refresh() {
        // A card material must be chosen before moving on
        if (flow.value.selectedCardMaterial == null) {
            flow.update { it.copy(showCardSelectionRequired = true) }
        } else {
            // flow.value is read again here, so let guards the null. Details are shown before
            // routing on to link the card.
            flow.value.selectedCardMaterial?.let { viewModel.showDetails(graphParent, it) }
            router.onShowLinkCard()
        }
    }

    private fun setCardIcons(
        graphParent: AccountType
    ) {
        // For example, DebitCard gives the physical and virtual debit drawables. Because the when
        // is exhaustive, any new AccountType must add its own pair here.
        val (physicalCardIconResId, virtualCardIconResId) = when (graphParent) {
            AccountType.CreditCard -> R.drawable.ic_physical_credit to R.drawable.ic_virtual_credit
            AccountType.DebitCard -> R.drawable.ic_physical_debit to R.drawable.ic_virtual_debit
        }

        flow.update {
            it.copy(
                physicalCardIcon = physicalCardIconResId,
                virtualCardIcon = virtualCardIconResId
            )
        }
    }

    private fun setExplanationTitle(graphParent: AccountType) {
        val titleString = when (graphParent) {
            AccountType.CreditCard -> context.getString(R.string.ci_credit_card_personalize_explanation_title)
            AccountType.DebitCard -> context.getString(R.string.ci_debit_card_personalize_explanation_title)
        }
        flow.update {
            it.copy(
                explanationSectionTitle = titleString
            )
        }
    }

    /**
     * Does not write flow itself. The selection comes back through the observer started in init.
     */
    override fun selectItemKind(cardMaterial: ItemKind) {
        issueCardSharedViewModel.selectCardMaterial(cardMaterial)
    }
}
