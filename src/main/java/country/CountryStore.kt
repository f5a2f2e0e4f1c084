/*
 * Holds one in-memory list for the international payee cache: setItems replaces it, getItems
 * returns it, and clear resets it to null.
 */
package country

import app.data.international.InternationalPayeeCache

class CountryStore : InternationalPayeeCache {

    private var countries: List<Any>? = null

    override fun setItems(countries: List<Any>) {
        this.countries = countries
    }

    override fun getItems(): List<Any>? {
        return countries
    }

    override fun clear() {
        countries = null
    }
}
