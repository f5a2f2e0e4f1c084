package app.permission2

/**
 * A sealed class representing the possible outcomes of a permission check.
 */
sealed class PermissionCheckResult {
    /**
     * Use when a grant result is returned from the system.
     */
    data class PermissionResult(val granted: Boolean) : PermissionCheckResult()

    /**
     * Use when no grant result should be returned from the system yet.
     */
    data object DisplayPrompt : PermissionCheckResult()
}
