/*
 * Declares local storage of payee data models: the payee list, which can be set, added to or
 * cleared, single payees by slug, the payee services and one RPPS biller.
 */
package payee.repository

import com.belrano.data.models.payee.PayeeData
import com.belrano.data.models.payee.PayeeServicesData
import com.belrano.data.models.payee.RppsBillerData

interface LocalPayeeDataSource {
    fun clear()
    fun clearPayees()
    fun getPayees(): List<PayeeData>?
    fun setPayees(payees: List<PayeeData>)
    fun getPayee(slug: String): PayeeData?
    fun setServices(services: PayeeServicesData)
    fun clearRppsBiller()
    fun setRppsBiller(rppsBiller: RppsBillerData)
    fun getServices(): PayeeServicesData?
    fun addPayees(payees: List<PayeeData>)
    fun getRppsBiller(): RppsBillerData?
}
