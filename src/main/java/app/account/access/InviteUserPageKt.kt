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
import app.support.conditional
import app.support.withTestTag
import app.toggle.Toggle
import app.toggle.ToggleItem
import app.ui.base.basePage
import app.widgets.button.PrimaryButton
import app.widgets.controls.AppSwitch
import app.widgets.controls.AppSwitchDefaults
import app.widgets.input.FieldStyle
import app.widgets.input.FormTextField
import app.widgets.ListSelector
import app.locals.Palette
import app.ui.appbar.PageAppBar
import ui.appbar.ClickAction
import checkbox.LabeledCheckbox
import invite.ui.InviteUserUiState.CheckboxUiState
import invite.ui.InviteUserUiState.UserRole
import widgets.InsetScaffoldNested

@Composable
fun InviteUserPage(presenter: InviteUserPresenter) {
  val focusManager = LocalFocusManager.current
  val uiState by presenter.viewState.collectAsState()
  basePage(presenter, false) {
    InsetScaffoldNested(
      modifier = Modifier.Companion.statusBarsPadding().fillMaxSize(),
      topBar = {
        PageAppBar(
          title = ofResource(2132018197),
          testKeyPrefix = 2132019561,
          leftAction =
            ClickAction.BackAction {
              presenter.onBackClicked()
            }
        )
      }) {
      Column(
        modifier = Modifier.Companion.fillMaxSize().imePadding().padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.CenterHorizontally
      ) {
        Column(
          modifier = Modifier.Companion.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Companion.Start
        ) {
          FormTextField(
            testTag = StringResources.string(2132019556),
            value = uiState.firstName.value,
            maxLines = 1,
            isError = uiState.firstName.isError,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = presenter::onFirstNameInputChanged,
            label = ofResource(2132018191),
            style = FieldStyle.Regular(),
            errorMessage = uiState.firstName.errorMessage,
            backgroundColor = Palette.background
          )
          Spacer(Modifier.Companion.height(16.dp))
          FormTextField(
            testTag = StringResources.string(2132019557),
            value = uiState.lastName.value,
            maxLines = 1,
            isError = uiState.lastName.isError,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = presenter::onLastNameInputChanged,
            label = ofResource(2132018192),
            style = FieldStyle.Regular(),
            errorMessage = uiState.lastName.errorMessage,
            backgroundColor = Palette.background
          )
          Spacer(Modifier.Companion.height(16.dp))
          FormTextField(
            testTag = StringResources.string(2132019555),
            value = uiState.email.value,
            maxLines = 1,
            isError = uiState.email.isError,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = presenter::onEmailInputChanged,
            label = ofResource(2132018190),
            style = FieldStyle.Regular(),
            errorMessage = uiState.email.errorMessage,
            backgroundColor = Palette.background
          )
          Spacer(Modifier.Companion.height(16.dp))
          ListSelector(
            items = uiState.roleSelection.items,
            title = StringResources.string(2132018196),
            testTag = StringResources.string(2132019560),
            label = ofResource(2132018196),
            selectedText = uiState.roleSelection.selectedText,
            selectedItem = uiState.roleSelection.selectedItem,
            placeholder = StringResources.string(2132018194),
            focusManager = focusManager,
            onItemSelected = { presenter.onRoleSelected(it.id) }
          )
          Text(
            text = stringResource(2132018195),
            modifier = Modifier.Companion.withTestTag(StringResources.string(2132019559))
              .padding(top = 4.dp)
              .clickable { presenter.onInfoLinkClicked() },
            color = Palette.primary,
            fontSize = StringResources.textSize(2131165343),
            fontWeight = FontWeight.Companion.SemiBold,
            style = MaterialTheme.typography.body1
          )
          Spacer(Modifier.Companion.height(16.dp))
          Text(
            text = stringResource(2132018198),
            modifier = Modifier.Companion.padding(bottom = 8.dp)
              .withTestTag(StringResources.string(2132019564)),
            color = Palette.textPrimary,
            fontSize = StringResources.textSize(2131165342),
            fontWeight = FontWeight.Companion.SemiBold,
            style = MaterialTheme.typography.body1
          )
          // Both the checked and enabled values come from the presenter, and while the switch is
          // disabled the row is not clickable either.
          SpendingLimitSwitch(
            StringResources.string(2132019562),
            stringResource(2132018200),
            uiState.issueCard.checked,
            uiState.issueCard.enabled,
            presenter::onIssueCardToggleChanged
          )
          Text(
            text = stringResource(2132018199),
            modifier = Modifier.Companion.padding(top = 4.dp)
              .withTestTag(StringResources.string(2132019563))
              .clickable { presenter.onInfoLinkClicked() },
            color = Palette.textPrimary,
            fontSize = StringResources.textSize(2131165343),
            style = MaterialTheme.typography.body1
          )
          Spacer(Modifier.Companion.height(16.dp))
          // The section below crossfades whenever uiState.role changes; any role other than the
          // three handled renders nothing here.
          AnimatedContent(
            targetState = uiState.role,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = ""
          ) { state ->
            when (state) {
              UserRole.Accountant -> AccountantDetailsView(presenter::onAccountantStateSelected)
              // Both authorized roles share one view, and the view itself decides whether the
              // extra admin checkbox appears.
              UserRole.AuthorizedUser, UserRole.AuthorizedAdminUser -> AuthorizedUserDetailsView(
                state,
                uiState.acceptAu,
                uiState.acceptAuAdminPolicy,
                presenter::onAcceptAuAdminPolicyStateChanged,
                presenter::onAcceptAuStateChanged
              )
              else -> {}
            }
          }
          // This policy checkbox is shown for every role and is the only checkbox here that
          // displays an error.
          LabeledCheckbox(
            testTag = StringResources.string(2132019551),
            label = StringResources.string(2132018193),
            checked = uiState.acceptPolicy.checked,
            onCheckedChanged = presenter::onAcceptPolicyStateChanged,
            isError = uiState.acceptPolicy.isError
          )
          Spacer(Modifier.Companion.height(16.dp))
        }

        PrimaryButton(
          testTag = StringResources.string(2132019558),
          title = ofResource(2132018067),
          onClick = {
            focusManager.clearFocus(true)
            presenter.onSendInviteClicked()
          }
        )
      }
    }
  }
}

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
      text = StringResources.string(2132018187),
      modifier = Modifier.Companion.withTestTag(StringResources.string(2132019554)),
      color = Palette.textPrimary,
      style = MaterialTheme.typography.subtitle1.copy(fontSize = 14.sp, fontWeight = FontWeight.Companion.SemiBold)
    )
    Spacer(Modifier.Companion.height(4.dp))
    Toggle(
      listOf(
        ToggleItem(StringResources.string(2132018186), 2132019553),
        ToggleItem(StringResources.string(2132018185), 2132019552)
      )
    ) { _, i -> onStateSelected(i) }

    Spacer(Modifier.Companion.height(16.dp))
  }
}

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
    // The admin policy checkbox exists only for AuthorizedAdminUser and, unlike the main policy
    // checkbox, never shows an error state.
    if (state == UserRole.AuthorizedAdminUser) {
      LabeledCheckbox(
        testTag = StringResources.string(2132019549),
        label = StringResources.string(2132018188),
        checked = adminPolicy.checked,
        onCheckedChanged = onAdminPolicyChanged
      )

      Spacer(Modifier.Companion.height(16.dp))
    }

    LabeledCheckbox(
      testTag = StringResources.string(2132019550),
      label = StringResources.string(2132018189),
      checked = policy.checked,
      onCheckedChanged = onPolicyChanged,
      enabled = policy.enabled
    )

    Spacer(Modifier.Companion.height(16.dp))
  }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SpendingLimitSwitch(
  testKeyPrefix: String,
  text: String,
  initiallyChecked: Boolean,
  enabled: Boolean,
  onCheckedChange: (Boolean) -> Unit
) {
  // clip comes before background so the background is drawn inside the rounded 5.dp corners;
  // swapping them would paint square corners.
  val modifier = Modifier.Companion.clip(RoundedCornerShape(5.dp)).background(Palette.background)
  ListItem(
    // The whole row toggles the switch only while it is enabled
    modifier = modifier.conditional(enabled) {
      // The row does not toggle local state; it reports the inverse of the value it was given, and
      // the caller must feed the new value back through uiState.issueCard.checked or the switch
      // will not move.
      clickable { onCheckedChange(!initiallyChecked) }
    },
    trailing = {
      AppSwitch(
        initiallyChecked,
        { onCheckedChange(!initiallyChecked) },
        Modifier.Companion.withTestTag(testKeyPrefix + StringResources.string(2132019838)),
        enabled,
        colors = AppSwitchDefaults.colors(
          Palette.background.copy(alpha = 0.5f),
          Palette.primary,
          1.0f
        )
      )
    }
  ) {
    Text(
      text = text,
      modifier = Modifier.Companion.withTestTag(testKeyPrefix + StringResources.string(2132019309)),
      style = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
    )
  }
}
