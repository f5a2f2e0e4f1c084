/*
 * Drives a settings-style menu screen from two view-model flows collected in uiScope: one becomes
 * a text label held in searchQueryState, the other becomes the sectioned item list in
 * contentState, and an error on it also raises a generic bottom sheet. Menu selections mostly log
 * an analytics event and then route through the router. Sign-out routes nowhere and instead emits
 * ReviewDialogState; the positive and negative dialog callbacks then log out or record the
 * cancellation. Back and secondary actions open URLs taken from the resource provider.
 */
package ui.account

import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitLoading
import app.dialog.DialogConfig
import app.dialog.resetState
import app.dialog.states.GenericDialogState
import app.dialog.states.ReviewDialogState
import app.list.ListItem
import app.list.withIndexKeys
import app.nav.NavigationHandler
import app.settings.SettingsDestination
import app.settings.SettingsInfo
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import settings.BillResourceProvider
import settings.BillSelectorRouter
import settings.BillSelectorView
import settings.BillSelectorViewModel

class BillSelectorPresenter(
  uiScope: CoroutineScope,
  viewModel: BillSelectorViewModel,
  private val router: BillSelectorRouter,
  private val resourceProvider: BillResourceProvider,
  private val devOptionsUtils: NavigationHandler,
) : BasePresenter<BillSelectorViewModel>(uiScope, viewModel), BillSelectorView {

  /**
   * Holds Empty until mainState emits its first value, so the view starts with no items rather
   * than a loader.
   */
  override val contentState = MutableStateFlow<AsyncState<List<ListItem>>>(AsyncState.Empty)
  override val searchQueryState = MutableStateFlow("")
  override val bottomSheetState: MutableStateFlow<DialogConfig> =
    MutableStateFlow(DialogConfig.DefaultDialogConfig())

  init {
    uiScope.launch {
      // Runs for as long as uiScope is active, and each new emission replaces the previous label.
      viewModel.secondaryState.collect {
        // secondaryState is the app version; the view shows it as its version label ("Version 1.0").
        searchQueryState.emit(resourceProvider.versionLabel(it))
      }
    }
    uiScope.launch {
      viewModel.mainState.collect { state ->
        when (state) {
          AsyncState.Empty -> contentState.emitEmpty()

          is AsyncState.Loading -> contentState.emitLoading()

          is AsyncState.Data -> contentState.emitData(buildItems(state.data).withIndexKeys())

          is AsyncState.Error -> {
            // An error clears any list that was already shown instead of keeping stale items under
            // the dialog.
            contentState.emitEmpty()
            // Written straight to value, and it stays set until onDismissBottomSheet resets it.
            bottomSheetState.value = GenericDialogState()
          }
        }
      }
    }
  }

  /**
   * Builds up to three sections in a fixed order (user, accounts, general), and adds a section
   * only when its mapped list is non-empty. filterIsInstance drops any entry that is not a
   * SettingsDestination. For example, 2 user items, no account items and 3 general items give [u1,
   * u2, Divider, secondaryItem, g1, g2, g3], which is 7 items.
   */
  private fun buildItems(settings: SettingsInfo): List<ListItem> {
    val items = mutableListOf<ListItem>()
    val userItems = resourceProvider.buildItems(settings.userSectionItems.filterIsInstance<SettingsDestination>())
    if (userItems.isNotEmpty()) {
      items.addAll(userItems)
      // Dividers follow only the user and account sections, so if the general section is empty the
      // list ends on a divider.
      items.add(ListItem.Divider())
    }

    val accountItems = resourceProvider.buildItems(settings.accountsSectionItems.filterIsInstance<SettingsDestination>())
    if (accountItems.isNotEmpty()) {
      // The accounts section gets primaryItem as its header, while the user section has no header.
      items.add(resourceProvider.primaryItem)
      items.addAll(accountItems)
      items.add(ListItem.Divider())
    }

    val generalItems = resourceProvider.buildItems(settings.generalSectionItems.filterIsInstance<SettingsDestination>())
    if (generalItems.isNotEmpty()) {
      items.add(resourceProvider.secondaryItem)
      items.addAll(generalItems)
    }
    return items
  }

  private fun dismissDialog() {
    // Launched in uiScope, so the dialog state is emitted asynchronously after onMenuItemSelected
    // returns.
    uiScope.launch { mutableDialogState.emit(ReviewDialogState) }
  }

  override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
    // The base handling runs first. Only ReviewDialogState triggers logout, so positive clicks on
    // other dialogs, such as the error sheet, leave the session alone.
    super<BasePresenter>.onDialogPositiveClick(dialogUiState)
    if (dialogUiState is ReviewDialogState) viewModel.logout()
  }

  override fun onBackPressed() {
    router.openUrl(resourceProvider.backUrl())
  }

  override fun onDismissBottomSheet() {
    uiScope.launch {
      // The sheet state is reset before the route is popped, so that it does not linger after
      // navigation.
      bottomSheetState.resetState()
      router.pop()
    }
  }

  override fun onMenuItemSelected(menuItem: SettingsDestination) {
    when (menuItem) {
      // The avatar entry has no destination of its own
      is SettingsDestination.Avatar -> {}
      SettingsDestination.PersonalInfo -> {
        viewModel.settingsAnalyticsEvents.trackPersonalInfoAccess()
        router.openPersonalInfo()
      }
      SettingsDestination.CompanyInfo -> {
        viewModel.settingsAnalyticsEvents.trackCompanyInfoAccess()
        router.openCompanyInfo()
      }
      SettingsDestination.CheckingAccountDetails -> {
        viewModel.settingsAnalyticsEvents.trackAccountInfoAccess()
        router.openCheckingAccountDetails()
      }
      SettingsDestination.TelreDor -> {
        viewModel.settingsAnalyticsEvents.trackExternalAccountAccess()
        router.openTelreDor()
      }
      SettingsDestination.DebitCard -> {
        viewModel.settingsAnalyticsEvents.trackDebitCardAccess()
        router.openDebitCard()
      }
      // This branch is the only one that routes without recording an analytics event.
      SettingsDestination.CreditCard -> router.openCreditCard()
      SettingsDestination.ViewDocuments -> {
        viewModel.settingsAnalyticsEvents.trackDocumentsAccess()
        router.openDocuments()
      }
      SettingsDestination.AccountAccess -> {
        viewModel.settingsAnalyticsEvents.trackAccountAccessTap()
        router.openAccountAccess()
      }
      SettingsDestination.SignInAndSecurity -> {
        viewModel.settingsAnalyticsEvents.trackZalraVexAccess()
        router.openSignInAndSecurity()
      }
      SettingsDestination.Chat -> {
        viewModel.settingsAnalyticsEvents.trackChatAccess()
        router.openChat()
      }
      SettingsDestination.Notifications -> {
        viewModel.settingsAnalyticsEvents.trackNotificationsAccess()
        router.openAlertSettings()
      }
      SettingsDestination.HelpAndContact -> {
        viewModel.settingsAnalyticsEvents.trackHelpAccess()
        router.openUrl(resourceProvider.helpUrl())
      }
      SettingsDestination.SignOut -> {
        viewModel.settingsAnalyticsEvents.trackLogoutInitiated()
        // Sign-out does not route anywhere. It emits ReviewDialogState, and updates to that state
        // then reach the view model through onDialogPositiveClick.
        dismissDialog()
      }
    }
  }

  override fun onSecondaryAction() {
    router.openUrl(resourceProvider.secondaryUrl())
  }

  override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
    super<BasePresenter>.onDialogNegativeClick(dialogUiState)
    // Mirrors the positive path: a cancellation is tracked only for the sign-out review dialog.
    if (dialogUiState is ReviewDialogState) viewModel.settingsAnalyticsEvents.trackLogoutCancelled()
  }

  override fun onScreenStarted() {
    // Runs on every onScreenStarted call, each time in a new coroutine in uiScope.
    uiScope.launch { devOptionsUtils.navigate() }
  }
}
