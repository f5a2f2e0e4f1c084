package app.support

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

@Composable
fun testKeyString(@StringRes keyRes: Int): String = stringResource(keyRes)

/**
 * The resource's entry name, so it works for ids as well as strings.
 */
@Composable
fun Int.resourceString(): String = LocalContext.current.resources.getResourceEntryName(this)
