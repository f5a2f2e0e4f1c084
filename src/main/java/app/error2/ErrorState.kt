/*
 * Holds the optional icon, headline, details and action text, plus the tag resources that
 * ErrorView uses for test tags.
 */
package app.error2

import app.core.common.TextSource
import emptystate.EmptyState

open class ErrorState(
    val iconRes: Int? = null,
    val headline: TextSource? = null,
    val details: TextSource? = null,
    val action: TextSource? = null,
    val tags: EmptyState,
)
