/*
 * Suspends while checking location permission, then returns the result.
 */
package app.permission2

interface PermissionChecker {
    suspend fun checkLocationPermission(): PermissionCheckResult
}
