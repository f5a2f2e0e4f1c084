package app.sync

import repository.RefreshableRepository

/**
 * Runs [RefreshableRepository.refresh] on every repository in the given set.
 */
class RepositoryRefresher(
    private val repositories: Set<@JvmSuppressWildcards RefreshableRepository>
) : Refreshable {
    /**
     * Runs each refresh in turn; if one throws, the remaining repositories are not refreshed.
     */
    override fun refreshAll() {
        repositories.forEach { it.refresh() }
    }
}
