/*
 * Mirrors the view model's company info state into a flow of labelled text rows. A coroutine
 * started at construction collects that state while uiScope is active. Loading, empty and error
 * states are passed through unchanged, and data is turned into six rows. Back navigation is handed
 * to the router.
 */
package app.payees.list

import android.content.Context
import app.core.common.AsyncState
import app.core.common.FullAddressData
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.flags2.CompanyInfoData
import app.listitem.LabeledTextData
import app.ui.base.BasePresenter
import app.util.formatPhoneNumber
import app.util.mapIfNotEmpty
import com.belrano.app.R
import app.rentarel.BackNavigator
import app.flags2.CompanyInfoViewModel
import companyinfo.CompanyInfoPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class PayeesPresenter(
    uiScope: CoroutineScope,
    viewModel: CompanyInfoViewModel,
    private val context: Context,
    private val router: BackNavigator
) : BasePresenter<CompanyInfoViewModel>(uiScope, viewModel), CompanyInfoPresenter {

    /**
     * Starts as Empty until the view model emits its first state.
     */
    override val items: MutableStateFlow<AsyncState<List<LabeledTextData>>> =
        MutableStateFlow(AsyncState.Empty)

    init {
        uiScope.launch {
            viewModel.getState().collect { state ->
                when (state) {
                    is AsyncState.Data -> items.emitData(buildItems(state.data!!))
                    AsyncState.Empty -> items.emitEmpty()
                    is AsyncState.Error -> items.emitError(state.error)
                    is AsyncState.Loading -> items.emitLoading()
                }
            }
        }
    }

    /**
     * Builds the rows in fixed order, each with a label, a value and a resource id as its key.
     */
    private fun buildItems(info: CompanyInfoData): List<LabeledTextData> {
        // Fallback text for rows whose field yields null through mapIfNotEmpty; the address row
        // has no fallback.
        val notText = context.getString(R.string.company_info_no)

        // Most values come from settings. The address is built from legal and settings data
        // together, and the last row reads the legal shipping address. The phone row formats the
        // number and uses the fallback when the phone is null.
        val currentPayees = listOf(
            LabeledTextData(
                label = context.getString(R.string.company_info_current_payees),
                text = info.settings.businessName.mapIfNotEmpty { this } ?: notText,
                key = R.string.company_info_payees_current
            ),
            LabeledTextData(
                label = context.getString(R.string.company_info_current_international_payees),
                text = info.settings.businessTradeName.mapIfNotEmpty { this } ?: notText,
                key = R.string.company_info_payees_current_international
            ),
            LabeledTextData(
                label = context.getString(R.string.company_info_payees_location),
                text = FullAddressData.fromLegalAndSettings(info.legal, info.settings).formatAddressString(),
                key = R.string.company_info_payees_location
            ),
            LabeledTextData(
                label = context.getString(R.string.company_info_worldwide),
                text = info.settings.businessWebsite.mapIfNotEmpty { this } ?: notText,
                key = R.string.company_info_payees_worldwide
            ),
            LabeledTextData(
                label = context.getString(R.string.company_info_payees_uis),
                text = info.settings.businessPhone?.mapIfNotEmpty { formatPhoneNumber() } ?: notText,
                key = R.string.company_info_payees_uis
            ),
            LabeledTextData(
                label = context.getString(R.string.company_info_new_payees),
                text = info.legal.businessShippingAddress.mapIfNotEmpty { this } ?: notText,
                key = R.string.company_info_payees_new
            )
        )

        return currentPayees
    }

    /**
     * Leaving the screen is delegated to the router's pop.
     */
    override fun navigateBack() = router.pop()
}
