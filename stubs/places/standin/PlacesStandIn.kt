// Stands in for the Google Places server, which can't be reached here: a PlacesClient (the SDK's own interface)
// that answers address autocomplete and place lookups from a small address file (stubs/places/addresses.txt).
package places.standin

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FetchResolvedPhotoUriRequest
import com.google.android.libraries.places.api.net.FetchResolvedPhotoUriResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.IsOpenRequest
import com.google.android.libraries.places.api.net.IsOpenResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.SearchByTextRequest
import com.google.android.libraries.places.api.net.SearchByTextResponse
import com.google.android.libraries.places.api.net.SearchNearbyRequest
import com.google.android.libraries.places.api.net.SearchNearbyResponse
import com.google.android.libraries.places.api.net.zzaa
import com.google.android.libraries.places.api.net.zzae
import com.google.android.libraries.places.internal.zzhl
import java.io.File

/**
 * Its Tasks are complete when returned, unlike the SDK client's, which finish after the server
 * answers.
 */
class PlacesStandIn(file: File) : PlacesClient {

    private class Entry(val id: String, val number: String, val street: String, val city: String,
                        val state: String, val zip: String, val country: String) {
        val primary get() = "$number $street"
        val secondary get() = "$city, $state $zip"
    }

    private val entries = file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        .mapIndexed { i, line ->
            val p = line.split('|').map { it.trim() }
            Entry("standin-${i + 1}", p[0], p[1], p[2], p[3], p[4], p[5])
        }

    /** Every address of the request's countries whose text holds each word of the query. */
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        // Unlike the SDK's ranked server search with location and type filters, this keeps, in
        // file order, each address holding every query word as a substring.
        val words = request.query.orEmpty().lowercase().split(' ', ',').filter { it.isNotEmpty() }
        val countries = request.countries.map { it.uppercase() }
        val found = entries.filter { e ->
            (countries.isEmpty() || e.country in countries) &&
                words.all { "${e.primary}, ${e.secondary}".lowercase().contains(it) }
        }.map {
            AutocompletePrediction.builder(it.id).setPrimaryText(it.primary).setSecondaryText(it.secondary)
                .setFullText("${it.primary}, ${it.secondary}").setTypes(listOf("street_address")).build()
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(found))
    }

    /** The place's id and address components; an unknown id fails as the server's lookup does. */
    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        // An unknown id fails with an IllegalArgumentException, not the SDK's ApiException
        // carrying a status code.
        val e = entries.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(IllegalArgumentException("NOT_FOUND: ${request.placeId}"))
        // Requested place fields are ignored: the id and these six components are always set,
        // where the SDK returns just the fields asked for.
        val parts = listOf("street_number" to e.number, "route" to e.street, "locality" to e.city,
            "administrative_area_level_1" to e.state, "postal_code" to e.zip, "country" to e.country)
            .map { (type, name) -> AddressComponent.builder(name, listOf(type)).setShortName(name).build() }
        val place = Place.builder().setId(e.id).setAddressComponents(AddressComponents.newInstance(parts)).build()
        return Tasks.forResult(FetchPlaceResponse.newInstance(place))
    }

    private fun <T> unsupported(): Task<T> = Tasks.forException(UnsupportedOperationException("not served by the stand-in"))

    override fun fetchResolvedPhotoUri(request: FetchResolvedPhotoUriRequest): Task<FetchResolvedPhotoUriResponse> = unsupported()
    override fun isOpen(request: IsOpenRequest): Task<IsOpenResponse> = unsupported()
    override fun searchByText(request: SearchByTextRequest): Task<SearchByTextResponse> = unsupported()
    override fun searchNearby(request: SearchNearbyRequest): Task<SearchNearbyResponse> = unsupported()
    override fun zza(request: FindAutocompletePredictionsRequest, origin: zzhl): Task<*> = findAutocompletePredictions(request)
    override fun zzb(request: FetchResolvedPhotoUriRequest, origin: zzhl): Task<*> = unsupported<Any>()
    override fun zzc(request: FetchPlaceRequest, origin: zzhl): Task<*> = fetchPlace(request)
    override fun zzd(latLng: LatLng): Task<*> = unsupported<Any>()
    override fun zze(request: IsOpenRequest, origin: zzhl): Task<*> = unsupported<Any>()
    override fun zzf(request: SearchByTextRequest, origin: zzhl): Task<*> = unsupported<Any>()
    override fun zzg(request: SearchNearbyRequest, origin: zzhl): Task<*> = unsupported<Any>()
    override fun zzh(request: zzaa, origin: zzhl): Task<*> = unsupported<Any>()
    override fun zzi(request: zzae, origin: zzhl): Task<*> = unsupported<Any>()
    override fun zzj() = Unit
    override fun zzk() = Unit
}
