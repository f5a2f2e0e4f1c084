/*
 * Whether data is Synced or Outdated; exactly two states.
 */
package domain

enum class SyncStatus {
    Synced,
    Outdated,
}
