package billing

/**
 * A model class for the payee availability entity.
 *
 * @param available the payee availability.
 * @param reason the payee availability reason.
 * @param message the payee availability message.
 */
data class PayeeAvailabilityEntity(
    val available: Boolean?,
    val reason: String?,
    val message: String?
)
