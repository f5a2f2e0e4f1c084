/*
 * Holds a country's code, label, state-required flag and currency map.
 */
package app.entity

data class CountryEntity(
    val countryCode: String,
    val countryLabel: String,
    val isStateRequired: Boolean,
    val currencies: Map<String,String>,
)
