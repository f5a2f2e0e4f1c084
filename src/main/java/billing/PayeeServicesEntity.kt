package billing

/**
 * A model class for the payee services entity.
 * @param businessServices The business services.
 * @param manualServices The manual services.
 */
data class PayeeServicesEntity(
    val businessServices: List<String>,
    val manualServices: List<String>
)
