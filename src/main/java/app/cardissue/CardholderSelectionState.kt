/*
 * Holds the presenter's state: users and account start as Loading, with no selected user and no
 * footer text.
 */
package app.cardissue

import app.core.common.AsyncState
import app.deposit3.DepositAccountEntity

data class CardholderSelectionState(
    val users: AsyncState<List<CardEligibleUser>> = AsyncState.Loading(),
    val account: AsyncState<DepositAccountEntity> = AsyncState.Loading(),
    val selectedUser: CardEligibleUser? = null,
    val footerText: ItemsState? = null
)
