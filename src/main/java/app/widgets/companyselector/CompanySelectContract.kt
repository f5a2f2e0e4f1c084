package app.widgets.companyselector

import app.company.Company
import app.company2.CompanyState
import app.core.common.AsyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The company switcher's view model: the user's companies with the current one marked, and the
 * outcome of each switch.
 */
interface CompanySelectContract {
    val searchQuery: MutableStateFlow<String>

    val uiState: MutableStateFlow<AsyncState<List<CompanyState>>>

    val events: MutableSharedFlow<AsyncState<Company>>

    val companies: Flow<Company?>

    fun selectCompany(id: String)

    fun logout()
}
