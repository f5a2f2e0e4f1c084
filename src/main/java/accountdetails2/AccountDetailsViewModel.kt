/*
 * Loads the data for a checking account details screen and publishes it through a state flow. On
 * creation the view model marks the state as loading and runs five independent requests in
 * parallel on the IO dispatcher: the current user, the primary account, the account list, the
 * account parameters and a product eligibility flag. It then either combines them into a
 * CheckingAccountState or turns the first failure into a failed result. The account slug comes
 * from the navigation route stored in the saved state handle.
 */
package accountdetails2

import accountdetails.AccountDetailsHost
import analytics.events2.AccountDetailsReporter
import app.account4.AccountService
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.deposit3.DepositAccountParametersEntity
import app.models.UserEntity
import app.models.isAdmin
import app.models.isEligible
import app.models.isOwner
import app.result.DataError
import app.result.DataResult
import app.result.castTo
import app.result.errorOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.toThrowable
import app.dispatch.DispatcherProvider
import app.products.ProductsInteractor
import app.ui.base.BaseViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.belrano.app.ui.navigation.Page
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paging.PagingEntity

class AccountDetailsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val userRepository: AccountService,
    private val accountsRepository: DepositAccountService,
    private val productsInteractor: ProductsInteractor,
    private val dispatcherProvider: DispatcherProvider,
    accountDetailsAnalyticsEvents: AccountDetailsReporter
) : BaseViewModel(accountDetailsAnalyticsEvents), AccountDetailsHost {

    override val analyticsEvents: AccountDetailsReporter = accountDetailsAnalyticsEvents
    /**
     * Starts as Empty, becomes Loading as soon as the init coroutine runs, then holds the final
     * success or failure.
     */
    override val state = MutableStateFlow<AsyncState<CheckingAccountState>>(AsyncState.Empty)

    init {
        viewModelScope.launch {
            // Loading is emitted before the requests start, so observers see a loading phase
            // before any result arrives.
            state.emit(AsyncState.Loading())
            val result = loadDetails()
            state.emit(result.toAsyncState())
        }
    }

    /**
     * Triggers all requests asynchronously and waits for all of them before triggering the next step in the loading process
     */
    private suspend fun loadDetails(): DataResult<CheckingAccountState> {
        val dispatcher = dispatcherProvider.io()
        return withContext(dispatcher) {
            // All five requests run concurrently, and awaitAll waits for every one of them. A
            // failure wrapped in a DataResult does not cancel the others.
            val results = listOf(
                async(dispatcher) { userRepository.getMe(impressionsCache = false) },
                async(dispatcher) {
                    // A null primary account becomes a Failure carrying a GeneralError with a
                    // NullPointerException, so it is handled like any other failed request.
                    accountsRepository
                        .getPrimaryAccount()
                        ?.let {
                            DataResult.Success(it)
                        }
                        ?: DataResult.Failure(
                            DataError.GeneralError(
                                throwable = NullPointerException("Primary account is null")
                            )
                        )
                },
                async(dispatcher) { accountsRepository.getMultipleAccounts() },
                async(dispatcher) { accountsRepository.getParameters() },
                async(dispatcher) {
                    // The eligibility lookup is always wrapped in Success, so this request never
                    // produces a DataResult failure.
                    val products = productsInteractor.getCompanyProduct()
                    DataResult.Success(products.isEligible())
                }
            ).awaitAll()

            // Each index matches the position of its request in the list above, so the list order
            // and these indices must change together.
            val user = results[0].castTo<UserEntity>()!!
            val primaryAccount = results[1].castTo<DepositAccountEntity>()!!
            val allAccounts = results[2].castTo<PagingEntity<DepositAccountEntity>>()!!
            val checkingAccountParams = results[3].castTo<DepositAccountParametersEntity>()!!
            val isFeatureAvailble = results[4].castTo<Boolean>()!!

            val responses = arrayOf(
                user,
                primaryAccount,
                allAccounts,
                checkingAccountParams,
                isFeatureAvailble
            )

            // The first failure in array order decides the error. If both the user and the
            // parameters requests fail, only the user error is reported.
            when (val error = responses.firstOrNull { it.isFailure }) {
                null -> {
                    // The array destructures into five values typed as Any, which is why each one
                    // is cast where it is used.
                    val (userEntity, primaryAccountEntity, pagingEntity, paramsEntity, showTransferEgg) =
                        responses.map { it.getSuccessValue() }.toTypedArray()

                    val argument = savedStateHandle.toRoute<Page.CheckingAccountDetails>()
                    val accountSlug = argument.accountSlug
                    // A null routing number becomes an empty string.
                    val coastalRoutingNumber = (paramsEntity as DepositAccountParametersEntity).coastalRoutingNumber ?: ""
                    // Sub-accounts are the paged results without any account whose
                    // isBVPrimaryAccount is true.
                    val otherAccounts = (pagingEntity as PagingEntity<DepositAccountEntity>).results
                        .filterNot { it.isBVPrimaryAccount }
                    val isTransferEgg = (userEntity as UserEntity).role.isAdmin() || userEntity.role.isOwner()
                    // For example, an admin whose products are not eligible gets true. An eligible
                    // owner gets false, and a user who is neither admin nor owner always gets
                    // false.
                    val showEggTransfer = isTransferEgg && (showTransferEgg as Boolean).not()

                    DataResult.Success(
                        CheckingAccountState(
                            accountSlug = accountSlug,
                            primaryAccount = primaryAccountEntity as DepositAccountEntity,
                            subAccounts = otherAccounts,
                            routingNumber = coastalRoutingNumber,
                            orderCheckbooks = showEggTransfer
                        )
                    )
                }
                else -> {

                    // Server errors pass through unchanged. Any other error is rewrapped as a
                    // GeneralError built from its throwable, or from null when no error value is
                    // present.
                    when (val data = error.errorOrNull()) {
                        is DataError.ServerError -> {
                            DataResult.Failure(error = data)
                        }
                        else -> {
                            DataResult.Failure(
                                error = DataError.GeneralError(data?.toThrowable())
                            )
                        }
                    }
                }
            }
        }
    }
}
