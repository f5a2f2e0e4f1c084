package app.support

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun testKeyString(@StringRes keyRes: Int): String = stringResource(keyRes)
