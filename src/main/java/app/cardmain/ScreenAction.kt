package app.cardmain

/**
 * One-shot effects from CardMainViewModel: Add comes from refresh, Back from dismiss.
 */
sealed class ScreenAction {
    data object Add : ScreenAction()
    data object Back : ScreenAction()
}
