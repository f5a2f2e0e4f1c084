/*
 * Turns the personal-info view model's settings stream into a list of labeled rows for display. On
 * construction it starts a collector in the UI scope. The collector maps each AsyncState of
 * SettingsEntity onto this presenter's own state flow. Error, Loading and Empty pass through, and
 * Data becomes rows via buildItems. The rows take the email from the view model, the other values
 * from the settings, and localized labels from the Context. goBack hands navigation to the router.
 */
package app.telterex

import entity.SettingsEntity
import com.belrano.app.R
import android.content.Context
import app.core.common.AsyncState
import app.core.common.FullAddressData
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.listitem.LabeledTextData
import app.ui.base.BasePresenter
import app.util.formatPhoneNumber
import app.util.emptyString
import app.util.mapIfNotEmpty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import personalinformation.PersonalInfoNavigator as Navigator
import personalinformation.PersonalInfoPresenter
import personalinformation.PersonalInfoViewModel

class TelteRexPresenter(
    uiScope: CoroutineScope,
    viewModel: PersonalInfoViewModel,
    private val context: Context,
    private val router: Navigator
) : BasePresenter<PersonalInfoViewModel>(uiScope, viewModel),
    PersonalInfoPresenter {
    /**
     * Starts as Empty until the first upstream value arrives; views observe this flow rather than
     * the view model's settings flow.
     */
    override val state: MutableStateFlow<AsyncState<List<LabeledTextData>>> =
        MutableStateFlow(AsyncState.Empty)

    init {
        // The collector lives as long as uiScope, so each new settings emission rebuilds the whole
        // row list.
        uiScope.launch {
            viewModel.state.collect {
                handleAction(it)
            }
        }
    }

    private suspend fun handleAction(action: AsyncState<SettingsEntity>) {
        // Any AsyncState variant other than the four handled ones leaves the current rows
        // untouched.
        when (action) {
            is AsyncState.Error -> state.emitError(action.error)
            is AsyncState.Loading -> state.emitLoading()
            is AsyncState.Data -> state.emitData(buildItems(action.data))
            is AsyncState.Empty -> state.emitEmpty()
            else -> Unit
        }
    }

    private fun buildItems(settings: SettingsEntity): List<LabeledTextData> {
        // Used as the phone-row value whenever the number chain yields null.
        val dashSeparator = context.getString(R.string.dash_separator)
        // Rows are built in a fixed order: email, name, mobile, home phone, address, job. The name
        // joins only non-null parts, so first "Ana" with a null last name gives "Ana", and both
        // null give an empty value. The job row always shows an empty value.
        return listOf(
            LabeledTextData(
                context.getString(R.string.settings_entry_email),
                viewModel.email.orEmpty(),
                R.string.emailText
            ),
            LabeledTextData(
                context.getString(R.string.settings_entry_name),
                listOfNotNull(settings.firstName, settings.lastName).joinToString(" "),
                R.string.nameText
            ),
            LabeledTextData(
                context.getString(R.string.settings_entry_mobile_phone),
                settings.personalMobileNumber
                    .mapIfNotEmpty { this }
                    ?.formatPhoneNumber()
                    ?: dashSeparator,
                R.string.mobileText
            ),
            LabeledTextData(
                context.getString(R.string.settings_entry_home_phone),
                settings.personalAuthorizedWorkPhoneNumber
                    .mapIfNotEmpty { this }
                    ?.formatPhoneNumber()
                    ?: dashSeparator,
                R.string.phoneText
            ),
            LabeledTextData(
                context.getString(R.string.settings_entry_address),
                FullAddressData.fromSettings(settings).formatAddressString(),
                R.string.addressText
            ),
            LabeledTextData(
                context.getString(R.string.settings_entry_job),
                String.emptyString(),
                R.string.occupationText
            )
        )
    }

    override fun goBack() = router.pop()
}
