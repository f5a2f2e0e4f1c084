/*
 * Gives a Modifier a one-call way to set its node's accessibility content description through
 * semantics.
 */
package support

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

fun Modifier.withContentDescription(description: String): Modifier =
    semantics { contentDescription = description }
