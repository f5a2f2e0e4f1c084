/*
 * Keeps the merchant account both in a mutable StateFlow and a plain var, beside a nullable sales
 * selection flow and clear.
 */
package app.payments3

import com.belrano.data.models.paymentlinks.GrossNetSalesData
import com.belrano.data.models.paymentlinks.MerchantAccountData
import kotlinx.coroutines.flow.MutableStateFlow

interface MerchantAccountRepository {
    val accountState: MutableStateFlow<MerchantAccountData?>
    val selectionState: MutableStateFlow<GrossNetSalesData?>
    var account: MerchantAccountData?

    fun clear()
}
