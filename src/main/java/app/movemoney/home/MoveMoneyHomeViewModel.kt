/*
 * Builds the move-money menu as one flat list of section headers, dividers and actions, published
 * through a state flow that starts as Loading. On creation the view model launches a coroutine
 * that assembles four sections in fixed order (checking, credit card, bill pay, line of credit)
 * and then replaces Loading with the finished list. The company product is fetched twice, once for
 * checking and once for bill pay.
 */
package app.movemoney.home

import analytics.events2.MoveMoneyTracker
import app.ui.base.BaseViewModel
import app.billpdf.BillUploadFlag
import app.core.common.AsyncState
import app.creditcard6.CreditCardAvailability
import kotlinx.coroutines.flow.MutableStateFlow
import models.isCreditCardSuspended
import models.isDdaSuspended
import app.ui.movemoney.MenuViewModel
import app.ui.movemoney.MoveMoneyItem
import app.products.ProductsInteractor
import promotions.EligibilityChecker
import app.result.successOrNull

class MoveMoneyHomeViewModel(
    override val moveMoneyAnalyticsEvents: MoveMoneyTracker,
    private val creditCardAvailabilityUseCase: CreditCardAvailability,
    private val productsInteractor: ProductsInteractor,
    private val billUploadAvailabilityUseCase: BillUploadFlag,
    private val getLineOfCreditUseCase: EligibilityChecker
) : BaseViewModel(moveMoneyAnalyticsEvents), MenuViewModel {

    /**
     * Stays Loading until the whole list is built; sections are never published one at a time.
     */
    override val state: MutableStateFlow<AsyncState<List<MoveMoneyItem>>> = MutableStateFlow(AsyncState.Loading())
    /**
     * Checking actions, shown after the Checking header only while the DDA is not suspended.
     */
    private val alwaysItems = mutableListOf<MoveMoneyItem>(
        MoveMoneyItem.ActionItem.DepositCheck,
        MoveMoneyItem.ActionItem.TransferMoney,
        MoveMoneyItem.ActionItem.DepositCash,
        MoveMoneyItem.ActionItem.FindATM
    )
    private val fallbackItems = mutableListOf<MoveMoneyItem>(
        MoveMoneyItem.ActionItem.MakePayment
    )

    /**
     * The call order sets the on-screen order; each later section opens with its own Divider, so
     * checking comes first without one.
     */
    private suspend fun buildItems(): List<MoveMoneyItem> = buildList {
        addAll(buildProductItems())
        addAll(buildCreditCardItems())
        addAll(buildTransferItems())
        addAll(buildLineOfCreditItems())
    }

    private suspend fun buildProductItems(): List<MoveMoneyItem> = buildList {
        val product = productsInteractor.getCompanyProduct()
        add(MoveMoneyItem.AccountTypeItem.Checking)
        // A suspended DDA replaces dormancy and all checking actions with the single
        // SuspendedProductDDA item.
        if (product.isDdaSuspended()) {
            add(MoveMoneyItem.SuspendedProductDDA)
        } else {
            // Example: not suspended and showDormancy true gives Checking, Dormancy, DepositCheck,
            // TransferMoney, DepositCash, FindATM.
            if (product != null && product.showDormancy) add(MoveMoneyItem.Dormancy)
            addAll(alwaysItems)
        }
    }

    private suspend fun buildCreditCardItems(): List<MoveMoneyItem> = buildList {
        val product = productsInteractor.getCreditCardProduct()
        // With no available products the whole section, divider included, is left out, even though
        // the product was already fetched.
        if (creditCardAvailabilityUseCase.hasAvailableProducts()) {
            add(MoveMoneyItem.Divider)
            add(MoveMoneyItem.AccountTypeItem.CreditCard)
            if (product.isCreditCardSuspended()) {
                add(MoveMoneyItem.SuspendedProductCC)
            } else {
                addAll(fallbackItems)
            }
        }
    }

    private suspend fun buildTransferItems(): List<MoveMoneyItem> = buildList {
        // This is the same suspension check as the checking section, so a suspended DDA also hides
        // bill pay.
        val isSuspended = productsInteractor.getCompanyProduct().isDdaSuspended()
        if (!isSuspended) {
            add(MoveMoneyItem.Divider)
            add(MoveMoneyItem.AccountTypeItem.BillPay)
            addAll(buildBillItems())
        }
    }

    private suspend fun buildBillItems(): List<MoveMoneyItem> = buildList {
        add(MoveMoneyItem.ActionItem.SendPayment)
        add(MoveMoneyItem.ActionItem.ManagePayments)
        add(MoveMoneyItem.ActionItem.Payees)
        // UploadBill comes last and appears only while the flag is enabled.
        if (billUploadAvailabilityUseCase.isBillUploadEnabled()) {
            add(MoveMoneyItem.ActionItem.UploadBill)
        }
    }

    // Line of credit entries are shown only when a line of credit is loaded successfully
    private suspend fun buildLineOfCreditItems(): List<MoveMoneyItem> {
        val lineOfCredit = getLineOfCreditUseCase.canShowLoc(false).successOrNull()
        // Only whether a success value exists matters; its content is not read.
        return lineOfCredit?.let {
            listOf(
                MoveMoneyItem.Divider,
                MoveMoneyItem.AccountTypeItem.LineOfCredit,
                MoveMoneyItem.ActionItem.DrawFunds
            )
        } ?: emptyList()
    }

    init {
        launchInViewModelScope {
            // The list is built in full before this single assignment.
            state.value = AsyncState.Data(buildItems())
        }
    }
}
