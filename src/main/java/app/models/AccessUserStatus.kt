/*
 * Lists the states an access user can be in; activeStatuses groups three of them, leaving out
 * CREATED and INACTIVE.
 */
package app.models

enum class AccessUserStatus {
    CREATED,
    ACTIVE,
    ACTIVATION_EXPIRED,
    PENDING_ACTIVATION,
    INACTIVE;

    companion object {
        val activeStatuses = listOf(ACTIVE, ACTIVATION_EXPIRED, PENDING_ACTIVATION)
    }
}
