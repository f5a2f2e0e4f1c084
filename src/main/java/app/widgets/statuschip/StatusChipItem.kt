/*
 * Defines the chip styles as a closed set. Each style is a data class that holds only its text and
 * sets its colors through the base constructor.
 */
package app.widgets.statuschip

import androidx.compose.ui.graphics.Color

sealed class StatusChipItem(
    val iconColor: Color?,
    val backgroundColor: Color,
    val textColor: Color
) {
    abstract val text: String

    /**
     * Pending is the only style with an icon color, so it is the only one StatusChip draws with a
     * dashed border, and its transparent background leaves that outline as the chip's visible
     * edge.
     */
    data class Pending(override val text: String) :
        StatusChipItem(
            iconColor = Color(4288190623L),
            backgroundColor = Color.Transparent,
            textColor = Color(4283783528L)
        )

    data class Negative(override val text: String) :
        StatusChipItem(
            iconColor = null,
            backgroundColor = Color(4294229951L),
            textColor = Color(4288874292L)
        )

    data class Positive(override val text: String) :
        StatusChipItem(
            iconColor = null,
            backgroundColor = Color(4288142551L),
            textColor = Color(4278273856L)
        )

    /**
     * ActionNeeded uses the same text color as Default, and the two differ only in their
     * background.
     */
    data class ActionNeeded(override val text: String) :
        StatusChipItem(
            iconColor = null,
            backgroundColor = Color(4292995056L),
            textColor = Color(4282927182L)
        )

    data class Default(override val text: String) :
        StatusChipItem(
            iconColor = null,
            backgroundColor = Color(4292339711L),
            textColor = Color(4282927182L)
        )
}
