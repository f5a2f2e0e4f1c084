/*
 * Shows a chat icon whose image follows the availability collected from a ContractSource, fades it
 * in or out as that value changes, and calls onChatIconClicked on tap. The source defaults to a
 * Hilt-provided ChatAvailabilityViewModel, so other ContractSource<Availability> values can be
 * passed in.
 */
package app.data.contract

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.availability.Availability
import app.availability.ChatAvailabilityViewModel
import com.belrano.app.R

@Composable
fun ChatNotificationButton(
    modifier: Modifier = Modifier,
    screenTag: String,
    viewModel: ContractSource<Availability> = hiltViewModel<ChatAvailabilityViewModel>(),
    onChatIconClicked: () -> Unit
) {

    val availability by viewModel.contractFlow.collectAsState()

    // UNAVAILABLE and a null value both give no icon, which hides the button.
    val iconRes = when (availability) {
        Availability.UNREAD -> R.drawable.ic_unread_chat
        Availability.AVAILABLE -> R.drawable.ic_chat_available
        Availability.UNAVAILABLE, null -> null
    }
    AnimatedVisibility(
        visible = iconRes != null,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // AnimatedVisibility still composes its content while it fades out, when iconRes is
        // already null, so this check keeps painterResource from getting a null id.
        if (iconRes != null) {
            // Because clickable comes before padding, the tap area includes the 8dp padding: 24dp
            // image plus 8dp on each side gives a 40dp square.
            Box(
                modifier = modifier
                    .clickable { onChatIconClicked.invoke() }
                    .padding(8.dp)
                    .testTag(screenTag + stringResource(R.string.notification_button_suffix))
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                )
            }
        }
    }
}
