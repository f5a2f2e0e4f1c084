package app.location2

/**
 * Gives the location status that requests carry in their Location-Header.
 */
interface LocationHeaderFactory {
    suspend fun checkLocationStatus(): LocationAuthorizationStatus
}
