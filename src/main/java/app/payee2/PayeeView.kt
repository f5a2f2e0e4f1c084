/*
 * Takes a chosen RPPS biller, exposes flows of payee destinations, paged billers and a boolean,
 * and shows a title, a query message or an error dialog.
 */
package app.payee2

import androidx.paging.PagingData
import app.payee.flow.PayeeDestination
import app.ui.base.DataCallback
import billing.RppsBillerEntity
import kotlinx.coroutines.flow.Flow

interface PayeeView : DataCallback {
    fun setPayee(rppsBiller: RppsBillerEntity)

    fun observeError(): Flow<PayeeDestination>

    fun observeLoading(): Flow<PagingData<RppsBillerEntity>>

    fun observeNavigation(): Flow<Boolean>

    fun showTitle(title: String?)

    fun showMessage(query: String)

    fun showErrorDialog()
}
