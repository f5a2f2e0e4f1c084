/*
 * Models an action's state; only Reference carries a value, its refId.
 */
package app.mfa.startup

sealed class ActionState {

    object Idle : ActionState()
    object Pending : ActionState()
    object Ready : ActionState()
    class Reference(val refId: String) : ActionState()

}
