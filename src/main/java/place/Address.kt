/*
 * Models an address as one of three sealed variants that all supply displayText. BVPlace carries
 * structured fields and is built either from a Places autocomplete prediction or by parsing a
 * comma-separated term. PlaceAddress and Empty just echo a raw string.
 */
package place

import android.text.style.StyleSpan
import app.util.isNotNullOrEmpty
import com.google.android.libraries.places.api.model.AutocompletePrediction

sealed class Address(private val text: String) {

    abstract val displayText: String

    data class BVPlace(
        val placeId : String,
        val fullName : String? = null,
        val primaryName : String? = null,
        val secondaryName : String? = null,
        val state : String? = null ,
        val city : String? = null ,
        val zipCode : String? = null ,
        val street : String? = null ,
        val streetNumber : String? = null ,
    ) : Address("") {

        /**
         * Fills only the id and name fields and leaves the structured parts null.
         */
        constructor(prediction: AutocompletePrediction) : this(
            placeId = prediction.placeId,
            fullName = prediction.getFullText(StyleSpan(0)).toString(),
            primaryName = prediction.getPrimaryText(StyleSpan(0)).toString(),
            secondaryName = prediction.getSecondaryText(StyleSpan(0)).toString()
        )

        companion object {

            /**
             * Parses a comma-separated "street, city, state, zip" term; missing parts become empty.
             */
            fun parse(addressTerm: String): BVPlace {

                // For example, "12 Oak St, Austin, TX" yields street "12 Oak St", city "Austin",
                // state "TX" and an empty zip; any fifth part is ignored.
                val parts = addressTerm.split(Regex(",")).map { it.trim() }
                val streetAddress = parts.getOrNull(0).orEmpty()
                val cityName = parts.getOrNull(1).orEmpty()
                val state = parts.getOrNull(2).orEmpty()
                val zip = parts.getOrNull(3).orEmpty()

                // The whole first part goes into street, streetNumber stays null and placeId is
                // empty.
                return BVPlace(placeId = "", city = cityName, state = state, zipCode = zip, street = streetAddress, streetNumber = null, fullName = null, primaryName = null, secondaryName = null)
            }
        }

        override val displayText: String get() {

            val streetNumber : String = streetNumber.orEmpty()
            // trim drops the leading space when there is no street number.
            val streetNumberAndStreet : String = "$streetNumber ${street.orEmpty()}".trim()

            // A non-empty fullName wins. Otherwise streetNumber "12", street "Oak St", city
            // "Austin", a null state and zipCode "78701" give "12 Oak St, Austin, 78701", because
            // null or empty parts are filtered out.
            return fullName.orEmpty().ifEmpty {
                listOf(streetNumberAndStreet,city,state,zipCode)
                    .filter { it.isNotNullOrEmpty() }
                    .joinToString(", ")
            }

        }

        override fun toString(): String {
            return "BVPlace(placeId=$placeId, fullName=$fullName, primaryName=$primaryName, secondaryName=$secondaryName, state=$state, city=$city, zipCode=$zipCode, street=$street, streetNumber=$streetNumber)"
        }

    }

    data class PlaceAddress(
        val address : String
    ) : Address(address) {

        override val displayText: String get() {
            return address
        }

        override fun toString(): String {
            return "PlaceAddress(address=$address)"
        }

    }

    data class Empty(
        val address : String
    ) : Address(address) {

        override val displayText : String get() {
            return address
        }

        override fun toString(): String {
            return "Empty(address=$address)"
        }

    }
}
