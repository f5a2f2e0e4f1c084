package app.sms

/**
 * Tells whether the SMS marketing opt-in page should follow a successful login.
 */
interface DisplaySMSOptInPageUseCase {
    suspend fun execute(): Boolean
}
