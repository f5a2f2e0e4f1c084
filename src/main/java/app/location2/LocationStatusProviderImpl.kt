/*
 * Works out a location authorization status in a fixed order: first the feature flag, then the
 * coarse-location permission, then a stored first-time-ask flag. When permission is granted, it
 * reads the monitor's current location snapshot instead of asking for a fresh location.
 */
package app.location2

import android.Manifest
import app.featureflag.CheckLocationFlagEnableUseCase
import app.permission.PermissionChecker
import app.preferences.AppPreferencesDataStore
import kotlinx.coroutines.flow.first
import location.LocationMonitor

class LocationStatusProviderImpl(
    private val locationMonitor: LocationMonitor,
    private val dataStore: AppPreferencesDataStore,
    private val permissionStatusChecker: PermissionChecker,
    private val checkLocationFlagEnableUseCase: CheckLocationFlagEnableUseCase,
) : LocationHeaderFactory {
    override suspend fun checkLocationStatus(): LocationAuthorizationStatus {
        if (!checkLocationFlagEnableUseCase()) return LocationAuthorizationStatus.Disabled
        if (permissionStatusChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))
            return getCachedLocationStatus()

        // Only the first emitted value is used, so this waits until the preference flow emits;
        // true gives NotDetermined and false gives Restricted.
        val locationStatus = dataStore.observeFirstTimeAskLocation.first()
        return if (locationStatus) LocationAuthorizationStatus.NotDetermined else LocationAuthorizationStatus.Restricted
    }

    private fun getCachedLocationStatus(): LocationAuthorizationStatus {
        val locationData = locationMonitor.locationState.value
        // For example, latitude 1.5, longitude 2.0 and accuracy 10.0 give
        // "lat=1.5,long=2.0,accuracy=10.0", and a null snapshot falls back to Restricted.
        return if (locationData != null) LocationAuthorizationStatus.Result("lat=${locationData.latitude},long=${locationData.longitude},accuracy=${locationData.accuracy}")
        else LocationAuthorizationStatus.Restricted
    }
}
