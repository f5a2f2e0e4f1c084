/*
 * Immutable snapshot of the home screen: the card content, an optional kind of loading in
 * progress, and an optional error.
 */
package app.accounts.state

data class HomeState(
    val homeComponent: CardsLoadState,
    val loadingType: LoadingType? = null,
    val error: Throwable? = null,
) {
    val hasError get() = error != null
    fun hasLoadingType() = loadingType != null
    val isIdle get() = loadingType == null && error == null

    companion object {
        /**
         * Starts with no cards and marked as a first load.
         */
        fun initial() = HomeState(
            homeComponent = CardsLoadState.Empty,
            loadingType = LoadingType.FirstLoading
        )
    }
}
