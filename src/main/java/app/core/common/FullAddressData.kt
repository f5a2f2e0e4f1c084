/*
 * Formats address parts into one display string; the factory fills it either from a legal entity's
 * business fields plus a settings apartment number, or from personal settings fields.
 */
package app.core.common

import entity.SettingsEntity
import app.models.LegalEntity
import app.util.mapIfNotEmpty

data class FullAddressData(private val city: String?,
                      private val home: String?,
                      private val state: String?,
                      private val zip: String?,
                      private val apartmentNumber: String?) {

    fun formatAddressString(): String {
        // The home lambda keeps only the text after the last comma and adds a newline, so "A, B"
        // gives " B\n"; city gets ", " and state a trailing space, and any null part result
        // becomes empty.
        return "${home.mapIfNotEmpty { split(",").last() + "\n" }.orEmpty()}" +
                "${city.mapIfNotEmpty { "$this, " }.orEmpty()}" +
                "${state.mapIfNotEmpty { "$this " }.orEmpty()}" +
                zip.mapIfNotEmpty { this }.orEmpty()
    }

    companion object Factory {
        fun fromLegalAndSettings(legal: LegalEntity, settings: SettingsEntity): FullAddressData {
            return FullAddressData(legal.businessCity,
                legal.businessAddress,
                legal.businessState,
                legal.businessZip,
                settings.businessApartmentNumber)
        }
        
        fun fromSettings(settings: SettingsEntity): FullAddressData {
            return FullAddressData(settings.personalAddressCity,
                settings.personalHomeAddress,
                settings.personalAddressState,
                settings.apartmentZip,
                settings.personalApartmentNumber)
        }

    }
}
