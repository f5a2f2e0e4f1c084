/*
 * Holds an app bar's key, title text and optional click action.
 */
package ui.appbar

import app.core.common.TextSource

data class BVAppBarInfo(
    val key: Int,
    val title: TextSource,
    val icon: ClickAction? = null,
)
