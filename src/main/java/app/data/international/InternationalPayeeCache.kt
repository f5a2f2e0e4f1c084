package app.data.international

/**
 * Keeps the international countries list between calls.
 */
interface InternationalPayeeCache {
    fun clear()

    fun setItems(countries: List<Any>)

    fun getItems(): List<Any>?
}
