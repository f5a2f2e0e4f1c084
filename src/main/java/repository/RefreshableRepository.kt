/*
 * One refresh call with no result; SettingsRepository extends it.
 */
package repository

interface RefreshableRepository {
    fun refresh()
}
