/*
 * Keeps payees, services and an RppsBillerData in memory. Each can be reset on its own, and clear
 * resets all three. Payees live in a map keyed by slug, so getPayee is a direct lookup and
 * getPayees returns map order, not input order.
 */
package payee

import com.belrano.data.models.payee.PayeeData
import com.belrano.data.models.payee.PayeeServicesData
import com.belrano.data.models.payee.RppsBillerData
import payee.repository.LocalPayeeDataSource

class PayeeRepository : LocalPayeeDataSource {

    private var services: PayeeServicesData? = null

    /**
     * Slug -> Payee
     */
    private var payeesBySlug: HashMap<String, PayeeData>? = null

    private var rppsBiller : RppsBillerData? = null

    override fun clear() {

        services = null
        payeesBySlug = null
        rppsBiller = null
    }

    override fun clearPayees() {
        payeesBySlug = null
    }

    override fun getPayees(): List<PayeeData>? =
        payeesBySlug?.values?.toList()

    override fun setPayees(payees: List<PayeeData>) {
        // associateBy keeps the last payee for each key, so payees that share a slug, or have no
        // slug, collapse into one entry.
        payeesBySlug = HashMap(payees.associateBy { it.slug.orEmpty() })
    }

    override fun getPayee(slug: String) = payeesBySlug?.get(slug)

    override fun setServices(services: PayeeServicesData) {
        this.services = services
    }

    override fun clearRppsBiller() {
        rppsBiller = null
    }

    override fun setRppsBiller(rppsBiller: RppsBillerData) {
        this.rppsBiller = rppsBiller
    }

    override fun getServices(): PayeeServicesData? = services

    override fun addPayees(payees: List<PayeeData>) {
        // Merges only into an existing map, so payees added before setPayees, or after either
        // clear, are dropped.
        payeesBySlug?.putAll(payees.associateBy { it.slug.orEmpty() })
    }

    override fun getRppsBiller(): RppsBillerData? = rppsBiller
}
