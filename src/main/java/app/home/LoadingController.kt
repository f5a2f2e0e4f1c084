package app.home

import kotlinx.coroutines.flow.Flow

/**
 * Loading state holder; the await methods suspend.
 */
interface LoadingController {
    suspend fun awaitIdle()

    suspend fun awaitLoading(loading: Boolean): HomeEvent

    val loadingState: Flow<HomeEvent>

    fun setLoading(loading: Boolean)
}
