/*
 * Models the rows of a stepped list for Compose as a sealed hierarchy of headers, steps, sub-steps
 * and dividers. Subclasses call the base constructor with no arguments, so the base fields keep
 * their defaults and each subclass overrides the text getters it needs.
 */
package app.ui.listitem

import androidx.compose.ui.graphics.Color

sealed class ListItem(
    private val lineColor: Color? = null,
    private val mainText: String = "",
    private val secondaryText: String = "",
) {
    open fun getMainText(): String {
        return mainText
    }

    /**
     * Header and Divider do not override this, so they inherit the empty-string default.
     */
    open fun getSecondaryText(): String {
        return secondaryText
    }

    data class Header(
        val testKeyIndex: Int,
        val isChecked: Boolean,
        private val mainText: String,
        val trailingLineColor: Color?,
    ) : ListItem() {
        override fun getMainText(): String {
            return mainText
        }
    }

    /**
     * Indexed by parent and child positions, whereas Header and Step use one testKeyIndex.
     */
    data class SubStep(
        val testKeyParentIndex: Int,
        val testKeyChildIndex: Int,
        private val mainText: String,
        private val secondaryText: String,
        val trailingLineColor: Color?,
        val textColor: Color,
    ) : ListItem() {
        override fun getMainText(): String {
            return mainText
        }

        override fun getSecondaryText(): String {
            return secondaryText
        }
    }

    data class Step(
        val testKeyIndex: Int,
        val isChecked: Boolean,
        private val mainText: String,
        private val secondaryText: String,
        val trailingLineColor: Color?,
        val textColor: Color,
    ) : ListItem() {
        override fun getMainText(): String {
            return mainText
        }

        override fun getSecondaryText(): String {
            return secondaryText
        }
    }

    /**
     * Overrides neither getter, so both texts are empty.
     */
    data class Divider(
        val anchorLineColor: Color?,
    ) : ListItem()
}
