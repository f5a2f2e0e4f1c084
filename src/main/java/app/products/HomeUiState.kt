/*
 * Describes the home screen's phase, with each phase carrying the component to show. That covers
 * first load, result, replacing the company, refreshing, or Empty. The is* flags let callers test
 * the phase without a when.
 */
package app.products

sealed class HomeUiState(open val homeUIComponent: HomeUIComponent) {
    data class FirstLoading(override val homeUIComponent: HomeUIComponent) : HomeUiState(homeUIComponent)
    data class Result(override val homeUIComponent: HomeUIComponent) : HomeUiState(homeUIComponent)
    data class ReplaceCompanyLoading(override val homeUIComponent: HomeUIComponent) : HomeUiState(homeUIComponent)
    data class RefreshLoading(override val homeUIComponent: HomeUIComponent) : HomeUiState(homeUIComponent)
    /**
     * Empty takes no argument and always carries HomeUIComponent.Empty.
     */
    data object Empty : HomeUiState(HomeUIComponent.Empty)

    val isRefreshLoading get() = this is RefreshLoading
    val isReplaceCompanyLoading get() = this is ReplaceCompanyLoading
    val isFirstLoading get() = this is FirstLoading
    val isEmpty get() = this is Empty
}
