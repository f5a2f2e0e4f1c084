/*
 * Drives an address search form on the Places SDK. Typed queries pass through a shared flow and
 * are deduplicated and debounced. They then start autocomplete requests whose results land in
 * predictionsState as loading, data or error. Picking a prediction fetches that place's address
 * components into a structured address in addressState, with a plain text address as the fallback
 * when the fetch fails. A non-empty setCountryRestriction call must come before searching, because
 * searches reuse the builder it creates.
 */
package places

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import com.belrano.data.network.errors.BvNetworkError
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import place.Address
import place.Address.Empty as EmptyAddress
import place.Address.PlaceAddress

class AddressSearchViewModel(
  private val placesClient: PlacesClient,
  private val crashlytics: ErrorReporter,
  private val dispatcher: DispatcherProvider,
) : ViewModel(), CompleteProfileFormState {

  /**
   * Stays null until setCountryRestriction gets a non-empty code. Until then predictionSearch
   * fails its checkNotNull, and search reports that failure and shows it as an error state.
   */
  var requestBuilder: FindAutocompletePredictionsRequest.Builder? = null
    private set
  private var predictionsJob: Job? = null
  private val queryFlow = MutableSharedFlow<String>()

  override val predictionsState = MutableStateFlow<AsyncState<Set<Address.BVPlace>>>(AsyncState.Empty)
  override val addressState = MutableStateFlow<Address?>(EmptyAddress(""))

  init {
    // Each distinct query at once resets addressState to an Empty holding the typed text.
    // Non-empty queries show loading before the 200 ms debounce, so only the last query of a burst
    // of typing reaches search.
    queryFlow.distinctUntilChanged()
      .onEach { query ->
        addressState.emit(EmptyAddress(query))
        if (query.isNotEmpty()) {
          predictionsState.emitLoading()
        }
      }
      .debounce(200)
      .onEach { search(it) }
      .launchIn(viewModelScope)
  }

  /**
   * A null place clears the address. Otherwise loading is shown while details are fetched, and the
   * predictions are emptied after either success or failure.
   */
  override fun selectPlace(place: Address.BVPlace?) {
    viewModelScope.launch(dispatcher.default) {
      if (place == null) {
        addressState.emit(null)
        return@launch
      }
      predictionsState.emitLoading()
      try {
        // This can emit null when the fetched place has no address components.
        addressState.emit(fetchPlaceAddress(place))
      } catch (e: Exception) {
        selectAddress(place.displayText)
        crashlytics.reportNonFatalError(
          BvNetworkError.fromException(e, "failed load address from google places api")
        )
      }
      predictionsState.emitEmpty()
    }
  }

  override fun selectAddress(address: String) {
    viewModelScope.launch { addressState.emit(PlaceAddress(address = address)) }
  }

  override fun dismiss() {
    viewModelScope.launch {
      cancelPendingSearch()
      predictionsState.emitEmpty()
    }
  }

  override fun confirmCurrentAddress() {
    viewModelScope.launch {
      // An Empty or null value is turned into a BVPlace with an empty placeId. For example,
      // Empty("12 Main") becomes BVPlace(placeId = "", fullName = "12 Main"). A null value stays
      // null because it has no displayText.
      when (addressState.value) {
        is EmptyAddress, null -> {
          addressState.emit(
            addressState.value?.displayText?.let {
              Address.BVPlace(
                placeId = "",
                fullName = it
              )
            }
          )
        }
        is PlaceAddress -> Unit
        is Address.BVPlace -> Unit
      }
    }
  }

  override fun setCountryRestriction(countryCode: String) {
    // Each non-empty call creates a new session token, and every search shares it until the
    // restriction is set again.
    requestBuilder = if (countryCode.isEmpty()) null
    else {
      val token = AutocompleteSessionToken.newInstance()
      FindAutocompletePredictionsRequest.builder()
        .setCountries(countryCode)
        .setTypesFilter(listOf("address"))
        .setSessionToken(token)
    }
  }

  override fun onQueryChanged(query: String) {
    viewModelScope.launch { queryFlow.emit(query) }
  }

  private fun search(query: String) {
    // An empty query hides the predictions instead of searching.
    if (query.isEmpty()) {
      dismiss()
      return
    }
    // Cancelling first means only the newest search writes to predictionsState.
    cancelPendingSearch()
    // An empty result set is turned into an exception by require. As a result both request
    // failures and "no results" end in catch, which reports the failure and emits an error state.
    predictionsJob = viewModelScope.launch(dispatcher.io) {
      predictionSearch(query)
        .map { prediction -> prediction.map { Address.BVPlace(it) }.toSet() }
        .map { predictions ->
          require(predictions.isNotEmpty()) {
            "places list is empty"
          }
          predictions
        }
        .catch { exception ->
          crashlytics.reportNonFatalError(
            BvNetworkError.fromException(
              exception,
              "failed load predictions from google places api"
            )
          )
          predictionsState.emitError(exception)
        }.collect { predictionsState.emitData(it) }
    }
  }

  private fun predictionSearch(query: String): Flow<List<AutocompletePrediction>> = callbackFlow {
    checkNotNull(requestBuilder) { "requestBuilder haven't been initialized" }
    // The same builder is reused, so setQuery replaces the previous search's query before each
    // build.
    val request = requestBuilder!!
      .setQuery(query)
      .build()
    // Task callbacks forward into the channel from the view model's scope
    placesClient.findAutocompletePredictions(request)
      .addOnSuccessListener { viewModelScope.launch { send(it.autocompletePredictions) } }
      .addOnFailureListener { viewModelScope.launch { close(it) } }
    // The flow is closed only on failure. After a successful send it stays open, and the
    // collecting job stays active until cancelPendingSearch or scope cancellation ends it.
    awaitClose { }
  }

  private fun cancelPendingSearch() {
    if (predictionsJob?.isActive == true) {
      predictionsJob?.cancel()
      predictionsJob = Job()
    }
  }

  /**
   * Only the ID and address components are requested, which is all toPlaceAddress reads.
   */
  private fun fetchPlace(place: Address.BVPlace): Flow<Place> = callbackFlow {
    val request = FetchPlaceRequest.newInstance(
      place.placeId,
      listOf(Place.Field.ID, Place.Field.ADDRESS_COMPONENTS)
    )
    placesClient.fetchPlace(request)
      .addOnSuccessListener { response ->
        trySend(response.place)
      }
      .addOnFailureListener { close(it) }
    awaitClose { }
  }

  /**
   * first() takes the first emitted place and then cancels the flow. A task failure closes the
   * flow with an exception, so first() throws and selectPlace falls back to a text address.
   */
  private suspend fun fetchPlaceAddress(place: Address.BVPlace): Address.BVPlace? {
    return fetchPlace(place)
      .map { toPlaceAddress(it) }
      .first()
  }

  private fun toPlaceAddress(place: Place): Address.BVPlace? {
    // The return inside apply exits the whole function. Null address components skip that block
    // and yield null, and any missing component type becomes "".
    place.addressComponents?.asList()?.apply {
      val street = shortNameOf("route")
      val streetNumber = shortNameOf("street_number")
      val city = shortNameOf("locality")
      val zipCode = shortNameOf("postal_code")
      val state = shortNameOf("administrative_area_level_1")
      return Address.BVPlace(
        placeId = place.id ?: "",
        city = city,
        zipCode = zipCode,
        state = state,
        streetNumber = streetNumber,
        street = street
      )
    }
    return null
  }

  // Short name of the first component whose primary type matches, or "" if none
  private fun List<AddressComponent>.shortNameOf(type: String) =
    firstOrNull { it.types.first() == type }?.shortName.orEmpty()
}
