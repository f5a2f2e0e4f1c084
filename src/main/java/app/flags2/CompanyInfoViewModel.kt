/*
 * Loads settings and legal data in parallel when the view model is created, and exposes the
 * combined outcome as one async state flow. The flow goes from Empty to Loading, then to either
 * the paired data or a single generic error. Each raw result is rebuilt as one of three things. It
 * becomes a typed success, or a failure of the same error kind, or null when a success holds data
 * of the wrong type. Data is emitted only when both results are typed successes.
 */
package app.flags2

import app.account4.AccountService
import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.dispatch.DispatcherProvider
import app.models.LegalEntity
import app.result.DataError
import app.result.DataResult
import app.result.isSuccess
import app.result.successOrNull
import app.ui.base.BaseViewModel
import companyinfo.CompanyInfoContract
import entity.SettingsEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import settings.SettingsRepository

internal class CompanyInfoViewModel(
    private val settingsRepository: SettingsRepository,
    private val userRepository: AccountService,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel(), CompanyInfoContract{

    /**
     * Starts Empty and is changed only by the init block. getState hands out this same instance.
     */
    private val state = MutableStateFlow<AsyncState<CompanyInfoData?>>(AsyncState.Empty)

    init {
        viewModelScope.launch {
            state.emit(AsyncState.Loading())
            // Both requests run at the same time on the default dispatcher. The list order below
            // makes index 0 the settings result and index 1 the legal result.
            val bell = async(dispatcherProvider.default) {
                settingsRepository.getSettings()
            }
            val legalDeferred = async(dispatcherProvider.default) {
                userRepository.getLegal()
            }
            val awaitAll = listOf(bell, legalDeferred).awaitAll()
            // A success whose data is not a SettingsEntity, including null, becomes null here, and
            // that later counts as failure.
            val settingsResult = if (awaitAll[0] is DataResult.Success) {
                val settings = awaitAll[0].successOrNull()
                if (settings is SettingsEntity) {
                    DataResult.Success(settings)
                } else {
                    null
                }
            } else {
                // Any result that is not a success is cast to Failure and rebuilt with the same
                // error kind and cause.
                when (val settingsResult = (awaitAll[0] as DataResult.Failure).error) {
                    is DataError.ServerError -> DataResult.Failure(
                        DataError.ServerError(settingsResult.serverException)
                    )

                    is DataError.GeneralError -> DataResult.Failure(
                        DataError.GeneralError(settingsResult.throwable)
                    )
                }
            }
            val legalResult = if (awaitAll[1] is DataResult.Success) {
                val settings = awaitAll[1].successOrNull()
                if (settings is LegalEntity) {
                    DataResult.Success(settings)
                } else {
                    null
                }
            } else {
                when (val settingsResult = (awaitAll[1] as DataResult.Failure).error) {
                    is DataError.ServerError -> DataResult.Failure(DataError.ServerError(settingsResult.serverException))

                    is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(settingsResult.throwable))
                }
            }
            // Example: settings succeeds but legal fails with a ServerError, so legalResult is a
            // Failure and the generic error is emitted. The server exception itself is not passed
            // on.
            if (settingsResult?.isSuccess() == true && legalResult?.isSuccess() == true) {
                val data = CompanyInfoData(
                    (settingsResult as DataResult.Success<*>).data as SettingsEntity,
                    (legalResult as DataResult.Success<*>).data as LegalEntity
                )
                state.emitData(data)
            } else {
                state.emitError(Throwable("Error loading settings or legal"))
            }
        }
    }

    override fun getState(): MutableStateFlow<AsyncState<CompanyInfoData?>> {
        return state
    }
}
