package app.conversation.mapping

import com.salesforce.android.smi.network.internal.dto.request.RegisterDeviceRequest
import app.entity.DeviceRegistrationInput

/**
 * Maps a [DeviceRegistrationInput] to the SDK's [RegisterDeviceRequest].
 *
 * Registers push notifications if the token is non-empty, otherwise falls back to
 * capabilities-only registration.
 */
fun toRegisterDeviceRequest(input: DeviceRegistrationInput): RegisterDeviceRequest {
    // Only an empty string selects capabilities-only registration. A whitespace-only token counts
    // as non-empty and is sent as a push token.
    return if (input.deviceToken.isNotEmpty()) {
        RegisterDeviceRequest.RegisterPushNotificationsRequest(input.deviceToken)
    } else {
        RegisterDeviceRequest.RegisterCapabilitiesRequest()
    }
}
