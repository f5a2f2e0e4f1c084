/*
 * Keeps bills in memory keyed by slug: a lookup for an absent slug gives null, and refresh empties
 * every entry.
 */
package app.bill.cache

import app.bill.BillSource
import com.belrano.data.models.bill.BillData

class BillCache : BillSource {
    private val bills = mutableMapOf<String, BillData>()

    override fun loadBill(billSlug: String): BillData? = bills[billSlug]

    override fun refresh() = bills.clear()
}
