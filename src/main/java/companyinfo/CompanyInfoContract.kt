package companyinfo

import app.core.common.AsyncState
import app.flags2.CompanyInfoData
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The company information screen's model: the company settings and legal details, loaded together.
 */
internal interface CompanyInfoContract : DataCallback {
    fun getState(): StateFlow<AsyncState<CompanyInfoData?>>
}
