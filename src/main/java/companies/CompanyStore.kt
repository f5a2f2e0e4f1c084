package companies

import com.belrano.data.models.slmc.CompanyData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Local store of the companies of a multi-company user and of the company chosen among them.
 */
interface CompanyStore {
    val companyFlow: MutableStateFlow<CompanyData?>

    var companyList: List<CompanyData>?

    suspend fun emitCompany(companyData: CompanyData)

    fun clear()
}
