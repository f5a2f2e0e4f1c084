/*
 * Screen state for CardMainViewModel; both fields start as null.
 */
package app.cardmain

import app.models.UserEntity

data class CardMainState(
    val user: UserEntity? = null,
    val appBarState: NavigationState? = null
)
