/*
 * Renders a form for inviting a user: three single-line text fields, a role picker, a switch,
 * role-dependent extra controls and a checkbox, in a scrolling column above a pinned submit
 * button. Every shown value is read from the presenter's state flow, collected once at the top,
 * and every edit goes straight back to the presenter through a callback, so the composables keep
 * no form state of their own. The private helpers get only plain values and lambdas, never the
 * presenter. The extra block is chosen from the role-based state and swapped with a cross-fade
 * when that state changes.
 */
package app.account.access

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.support.StringResources
import app.support.modifyIf as conditional
import app.support.setTestKey as withTestTag
import app.toggle.Toggle
import app.toggle.ToggleItem
import app.ui.base.basePage
import app.widgets.button.ProgressButton as PrimaryButton
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import app.icon.EditText as FormTextField
import app.widgets.ListSelector
import app.locals.Palette
import ui.appbar.TitleAppBar as PageAppBar
import ui.appbar.ClickAction
import checkbox.LabeledCheckbox
import invite.ui.InviteUserUiState.CheckboxUiState
import invite.ui.InviteUserUiState.UserRole
import widgets.InsetScaffoldNested
import com.belrano.app.R

/**
 * Recomposes on each emission of presenter.state, because collectAsState turns the flow into
 * Compose state that uiState reads through delegation.
 */
@Composable
fun InviteUserPage(presenter: AccessContract) {
  // Captured once because two places need it: the role picker receives it, and the submit click
  // clears focus with it.
  val focusManager = LocalFocusManager.current
  val uiState by presenter.state.collectAsState()
  basePage(presenter, false) {
    InsetScaffoldNested(
      modifier = Modifier.Companion.statusBarsPadding().fillMaxSize(),
      topBar = {
        PageAppBar(
          title = ofResource(R.string.invite_user_title),
          testKeyResId = R.string.invite_user_page_tag,
          action =
            ClickAction.BackAction {
              // The back arrow only forwards to the presenter; any navigation happens there, not
              // in this composable.
              presenter.onBackClicked()
            }
        )
      }) {
      // imePadding shrinks this column when the keyboard opens, so the submit button at its bottom
      // stays above the keyboard instead of behind it.
      Column(
        modifier = Modifier.Companion.fillMaxSize().imePadding().padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.CenterHorizontally
      ) {
        // weight(1f) gives this inner column all the height the button leaves over, which bounds
        // it so verticalScroll works; only the fields scroll while the button stays fixed.
        Column(
          modifier = Modifier.Companion.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Companion.Start
        ) {
          // A controlled field: it shows uiState text and sends each edit to the presenter, so
          // typed characters appear only once the presenter emits them back in state.
          FormTextField(
            tag = StringResources.string(R.string.invite_user_first_name_tag),
            text = uiState.firstName.text,
            maxLines = 1,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = presenter::onFirstNameChanged,
            label = ofResource(R.string.invite_user_first_name),
            errorText = uiState.firstName.error,
            backgroundColor = Palette.background
          )
          Spacer(Modifier.Companion.height(16.dp))
          FormTextField(
            tag = StringResources.string(R.string.invite_user_last_name_tag),
            text = uiState.lastName.text,
            maxLines = 1,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = presenter::onLastNameChanged,
            label = ofResource(R.string.invite_user_last_name),
            errorText = uiState.lastName.error,
            backgroundColor = Palette.background
          )
          Spacer(Modifier.Companion.height(16.dp))
          FormTextField(
            tag = StringResources.string(R.string.invite_user_email_tag),
            text = uiState.email.text,
            maxLines = 1,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = presenter::onEmailChanged,
            label = ofResource(R.string.invite_user_email),
            errorText = uiState.email.error,
            backgroundColor = Palette.background
          )
          Spacer(Modifier.Companion.height(16.dp))
          // Options and the current choice both come from state; on a pick only the chosen item's
          // id is passed to the presenter, not the item.
          ListSelector(
            items = uiState.role.items,
            title = StringResources.string(R.string.invite_user_role),
            key = StringResources.string(R.string.invite_user_role_tag),
            label = ofResource(R.string.invite_user_role),
            message = uiState.role.error,
            item = uiState.role.selectedItem,
            hint = StringResources.string(R.string.invite_user_role_placeholder),
            focusManager = focusManager,
            onSelected = { presenter.onRoleSelected(it.id) }
          )
          // Styled as a tappable link in the primary colour; a tap calls the presenter's
          // onNavigateBack.
          Text(
            text = stringResource(R.string.invite_user_permissions_title),
            modifier = Modifier.Companion.withTestTag(StringResources.string(R.string.invite_user_permissions_tag))
              .padding(top = 4.dp)
              .clickable { presenter.onNavigateBack() },
            color = Palette.primary,
            fontSize = StringResources.textUnitResource(R.dimen.text_size_body),
            fontWeight = FontWeight.Companion.SemiBold,
            style = MaterialTheme.typography.body1
          )
          Spacer(Modifier.Companion.height(16.dp))
          Text(
            text = stringResource(R.string.invite_user_details_title),
            modifier = Modifier.Companion.padding(bottom = 8.dp)
              .withTestTag(StringResources.string(R.string.invite_user_spending_title_tag)),
            color = Palette.textPrimary,
            fontSize = StringResources.textUnitResource(R.dimen.text_size_large),
            fontWeight = FontWeight.Companion.SemiBold,
            style = MaterialTheme.typography.body1
          )
          // Arguments are positional: tag prefix, label, current checked value, enabled flag, then
          // the callback that receives the requested new value.
          SpendingLimitSwitch(
            StringResources.string(R.string.invite_user_spending_limit_tag),
            stringResource(R.string.invite_user_spending_limit_switch),
            uiState.issueCardToggleState.checked,
            uiState.issueCardToggleState.enabled,
            presenter::setDarkMode
          )
          Text(
            text = stringResource(R.string.invite_user_spending_limit_title),
            modifier = Modifier.Companion.padding(top = 4.dp)
              .withTestTag(StringResources.string(R.string.invite_user_details_tag))
              .clickable { presenter.onNavigateBack() },
            color = Palette.textPrimary,
            fontSize = StringResources.textUnitResource(R.dimen.text_size_body),
            style = MaterialTheme.typography.body1
          )
          Spacer(Modifier.Companion.height(16.dp))
          // The when below is keyed on roleBasedComponentsUiState; on a change the old block fades
          // out while the new one fades in, and roles not listed render nothing.
          AnimatedContent(
            targetState = uiState.roleBasedComponentsUiState,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = ""
          ) { state ->
            when (state) {
              UserRole.Accountant -> AccountantDetailsView(presenter::onGenderSelected)
              // Both authorized roles share one view and pass the role in, because the view itself
              // decides whether to add the admin checkbox.
              UserRole.AuthorizedUser, UserRole.AuthorizedAdminUser -> AuthorizedUserDetailsView(
                state,
                uiState.auPolicyState,
                uiState.auAdminPolicyState,
                presenter::setMarketingOptIn,
                presenter::setSubscribed
              )
              else -> {}
            }
          }
          // Shown for every role, after the role-specific block; its error flag from state
          // switches the checkbox to its error look.
          LabeledCheckbox(
            componentTestKey = StringResources.string(R.string.invite_user_payments_checkbox_tag),
            text = StringResources.string(R.string.invite_user_checkbox_payments),
            checked = uiState.mainPolicyState.checked,
            onCheckedChange = presenter::setTermsAccepted,
            isError = uiState.mainPolicyState.error
          )
          Spacer(Modifier.Companion.height(16.dp))
        }

        // Sits outside the scrolling column, so it stays visible however long the form grows.
        PrimaryButton(
          testTag = StringResources.string(R.string.invite_user_send_button_tag),
          text = ofResource(R.string.done),
          onClick = {
            focusManager.clearFocus(true)
            presenter.onSubmit()
          }
        )
      }
    }
  }
}

/**
 * Shows a heading and a two-item Toggle; the Int that Toggle hands its callback as second argument
 * is forwarded unchanged, and its first argument is dropped. No selected value from state is
 * passed to the Toggle.
 */
@Composable
private fun AccountantDetailsView(
  onStateSelected: (state: Int) -> Unit
) {
  Column(
    modifier = Modifier.Companion,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Companion.Start
  ) {
    Text(
      text = StringResources.string(R.string.invite_user_access_title),
      modifier = Modifier.Companion.withTestTag(StringResources.string(R.string.invite_user_access_title_tag)),
      color = Palette.textPrimary,
      style = MaterialTheme.typography.subtitle1.copy(fontSize = 14.sp, fontWeight = FontWeight.Companion.SemiBold)
    )
    Spacer(Modifier.Companion.height(4.dp))
    Toggle(
      listOf(
        ToggleItem(StringResources.string(R.string.invite_user_access_full), R.string.invite_user_full_access_tag),
        ToggleItem(StringResources.string(R.string.invite_user_access_view_only), R.string.invite_user_view_only_tag)
      )
    ) { _, i -> onStateSelected(i) }

    Spacer(Modifier.Companion.height(16.dp))
  }
}

/**
 * The admin checkbox appears only for AuthorizedAdminUser and is given no enabled or error value,
 * so LabeledCheckbox defaults apply; the second checkbox is shown for both roles and takes its
 * enabled flag from policy.
 */
@Composable
private fun AuthorizedUserDetailsView(
  state: UserRole,
  policy: CheckboxUiState,
  adminPolicy: CheckboxUiState,
  onAdminPolicyChanged: (checked: Boolean) -> Unit,
  onPolicyChanged: (checked: Boolean) -> Unit,
) {
  Column(
    modifier = Modifier.Companion,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Companion.Start
  ) {
    if (state == UserRole.AuthorizedAdminUser) {
      LabeledCheckbox(
        componentTestKey = StringResources.string(R.string.invite_user_accounts_checkbox_tag),
        text = StringResources.string(R.string.invite_user_checkbox_accounts),
        checked = adminPolicy.checked,
        onCheckedChange = onAdminPolicyChanged
      )

      Spacer(Modifier.Companion.height(16.dp))
    }

    LabeledCheckbox(
      componentTestKey = StringResources.string(R.string.invite_user_cards_checkbox_tag),
      text = StringResources.string(R.string.invite_user_checkbox_cards),
      checked = policy.checked,
      onCheckedChange = onPolicyChanged,
      enabled = policy.enabled
    )

    Spacer(Modifier.Companion.height(16.dp))
  }
}

/**
 * Stateless: initiallyChecked is the current value, and both the row and the Switch send its
 * negation. A flip sticks only if the caller feeds the new value back; with checked false, a tap
 * sends true, and while state stays false every further tap sends true again.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SpendingLimitSwitch(
  testKeyPrefix: String,
  text: String,
  initiallyChecked: Boolean,
  enabled: Boolean,
  onCheckedChange: (Boolean) -> Unit
) {
  // clip comes before background so the fill is drawn inside the 5 dp rounded corners; in the
  // opposite order the background would paint square corners.
  val modifier = Modifier.Companion.clip(RoundedCornerShape(5.dp)).background(Palette.background)
  // The Switch's colours are positional arguments to SwitchDefaults.colors: the checked thumb is
  // the background colour at half alpha and the checked track is primary at alpha 1.0; unchecked
  // colours keep their defaults.
  ListItem(
    // The whole row toggles the switch only while it is enabled
    modifier = modifier.conditional(enabled) {
      clickable { onCheckedChange(!initiallyChecked) }
    },
    trailing = {
      Switch(
        initiallyChecked,
        { onCheckedChange(!initiallyChecked) },
        Modifier.Companion.withTestTag(testKeyPrefix + StringResources.string(R.string.toggle_item_tag)),
        enabled,
        colors = SwitchDefaults.colors(
          Palette.background.copy(alpha = 0.5f),
          Palette.primary,
          1.0f
        )
      )
    }
  ) {
    // Both test tags here start with the same prefix, followed by a resource suffix, so the title
    // and the Switch can be found under one prefix with different endings.
    Text(
      text = text,
      modifier = Modifier.Companion.withTestTag(testKeyPrefix + StringResources.string(R.string.tag_title_suffix)),
      style = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
    )
  }
}
