/*
 * Models debit card controls as a closed set of variants. Each variant carries a visibility flag
 * and an enabled flag, and passes a fixed type code to the base class. Variants that share a code
 * form one group: Lock, Unlock and Activate use 0, SetPin uses 1, both report variants use 2, and
 * ViewDetails uses 3.
 */
package debitcard

/**
 * Because the class is sealed, a when over CardControl can cover every variant without an else
 * branch.
 */
sealed class CardControl(
    open val visibility: Boolean,
    private val disabled: Boolean,
    val type: Int,
) {

    open val isEnabled: Boolean
        get() = disabled.not()

    data class Lock(
        override val visibility: Boolean,
        val enabled: Boolean,
    ) : CardControl(visibility, enabled, 0)

    data class Unlock(
        override val visibility: Boolean,
        val enabled: Boolean,
    ) : CardControl(visibility, enabled, 0)

    data class Activate(
        override val visibility: Boolean,
        val enabled: Boolean,
    ) : CardControl(visibility, enabled, 0)

    data class SetPin(
        override val visibility: Boolean,
        val enabled: Boolean
    ) : CardControl(visibility, enabled, 1)

    data class ViewDetails(
        override val visibility: Boolean,
        val enabled: Boolean,
    ) : CardControl(visibility, enabled, 3)

    data class ReportLostOrStolen(
        override val visibility: Boolean,
        val enabled: Boolean,
    ) : CardControl(visibility, enabled, 2)

    data class ReportStolen(
        override val visibility: Boolean,
        val enabled: Boolean,
    ) : CardControl(visibility, enabled, 2)
}
