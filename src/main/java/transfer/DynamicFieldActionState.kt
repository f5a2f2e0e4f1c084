package transfer

/** Whether a transfer-requirements field is being checked or reloaded. */
sealed class DynamicFieldActionState {
    data object Idle : DynamicFieldActionState()
    data object Processing : DynamicFieldActionState()
    data class InvalidField(val fieldUniqueId: String) : DynamicFieldActionState()
}
