/*
 * Robolectric tests for the alert settings list. alertList wires the presenter, its view model and
 * the settings repository onto the BankApi rule's server for a signed-in user. The first test
 * waits for the presenter's state to reach Data, reads the groups and one alert, then selects that
 * alert and reads the recorded navigation. The second test skips the server and feeds one JSON
 * record straight into AlertSettingsMapper to check how delivery states are derived.
 */
package app.alerts.list

import alertsettings.AlertSettingsViewModel
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.alert.AlertListItem
import app.alerts.settings.AlertItemMapper
import app.alerts.settings.AlertResourceProvider
import app.alerts.settings.AlertSettingsPresenter
import app.biometric.password.BiometricPasswordStore
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.errors
import app.debitcard.eventually
import app.di.datastore.ContextScopedFactory
import app.di.datastore.DataStoreModule
import app.di.datastore.RepositoryFactory
import app.di.datastore.ServiceFactory
import app.notifications.mapper.AlertSettingsMapper
import app.notifications.model.EmailValidator
import app.notifications.model.EntityMethod
import app.notifications2.GetAlertSettingsUseCase
import bankserver.BankApi
import bankserver.RecordingNavigator
import com.belrano.app.ui.navigation.Page
import com.belrano.data.models.notifications.AlertSettingsData
import com.google.gson.Gson
import java.security.Security
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import notify.NotificationSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The alert settings list groups the user's alerts, shows which are on and opens one. */
@RunWith(RobolectricTestRunner::class)
class AlertSettingsListTest {

    /**
     * Each test gets its own BankApi. alertList must run inside a test so that accountService,
     * create and dispatchers see the rule's running server.
     */
    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val navigator = RecordingNavigator()

    /** The list page's presenter as AlertSettingsGraph joins it, its repository built as DaggerAppComponent builds it. */
    private fun alertList(): AlertSettingsPresenter {
        // Security providers outlive a single test in the same JVM, so the null check registers
        // the keystore provider once instead of on every call.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        // Signs in and returns a UserRepository2 whose local side answers from memory, so the use
        // case can read the user without the data stores.
        val users = bank.accountService("sam@acme.example")
        val dataStores = DataStoreModule()
        val crypto = BiometricPasswordStore(
            ContextScopedFactory.create(dataStores, context, bank.dispatchers, ServiceFactory.create(dataStores, errors)),
            RepositoryFactory.create(dataStores))
        val notifications = data.settings.SettingsRepositoryImpl(app.fcm.TokenFetcher(errors), bank.slugData,
            app.session4.LocalDataSourceImpl(crypto),
            data.settings.RemoteDataSource(bank.create(data.settings.NotificationsApi::class.java), bank.dispatchers),
            app.notifications.mapper.AlertSettingsMapper())
        // The same notifications repository goes to the use case and to the view model, so what
        // the list loads and what it changes go through one instance.
        val viewModel = AlertSettingsViewModel(GetAlertSettingsUseCase(notifications, users), notifications, NotificationSettings(context))
        // With Dispatchers.Unconfined the presenter's coroutines start on the calling thread, so
        // only the work handed to the repository's dispatchers needs eventually to finish.
        return AlertSettingsPresenter(
            CoroutineScope(Dispatchers.Unconfined),
            viewModel,
            AlertSettingsNavigator(context, navigator),
            AlertItemMapper(AlertResourceProvider(context)),
        )
    }

    @Test
    fun theAlertsAreGroupedWithTheirStateAndOneOpens() {
        val presenter = alertList()
        // eventually idles the main looper every 20 ms and fails after 10 seconds if the list
        // never loads.
        eventually { presenter.getState().value is AsyncState.Data }
        val items = (presenter.getState().value as AsyncState.Data).data
        val groups = items.filterIsInstance<AlertListItem.Group>()
        // Passing the groups as the message shows which group names did arrive when Balance is
        // absent.
        assertTrue(groups.toString(), groups.map { it.name }.contains("Balance"))
        val lowBalance = items.filterIsInstance<AlertListItem.Alert>().first { it.id == "alert-low-balance" }
        assertEquals("Low balance", lowBalance.title)
        // A dollar sign followed by a digit is not a Kotlin string template, so the literal holds
        // the text exactly as shown.
        assertEquals("When your balance falls below $1000.00", lowBalance.description)
        assertTrue(lowBalance.isActive)

        // The id goes through AlertSettingsNavigator to the RecordingNavigator. last() checks only
        // the most recent screen, so earlier pushes do not affect it.
        presenter.onAlertSelected(lowBalance.id)
        assertEquals(Page.AlertSettings.Details("alert-low-balance"), navigator.screens.last())
    }

    @Test
    fun anEnabledMethodWithoutTheMandatoryFlagShowsAsOn() {
        // The bank may leave is_mandatory out; the chosen method must still show as on.
        val data = Gson().fromJson("""{"config_slug": "alert-payment-sent", "alert_group_name": "payment_sent_or_returned",
            "alert_category": "bill_pay", "delivery_methods": ["email"], "available_delivery_methods": ["email", "push_notification"]}""",
            AlertSettingsData::class.java)
        // toEntity returns a nullable entity, and the !! makes a rejected record fail here rather
        // than at the map lookups.
        val states = AlertSettingsMapper().toEntity(data)!!.deliveryStates
        assertEquals(EmailValidator.Enabled, states[EntityMethod.EMAIL])
        // Push is listed in available_delivery_methods but not in delivery_methods, so it maps to
        // Disabled while email maps to Enabled.
        assertEquals(EmailValidator.Disabled, states[EntityMethod.PUSH])
    }
}
