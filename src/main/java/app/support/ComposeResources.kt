/*
 * Short composable wrappers over Compose resource lookups, each in a function form and an
 * Int-extension form. @JvmName keeps each extension from clashing on the JVM with the same-named
 * function that takes the same Int.
 */
package app.support

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

@Composable
fun string(@StringRes id: Int): String = stringResource(id)

@Composable
@JvmName("stringOf")
fun Int.string(): String = stringResource(this)

@Composable
fun painter(@DrawableRes id: Int): Painter = painterResource(id)

@Composable
@JvmName("painterOf")
fun Int.painter(): Painter = painterResource(this)

@Composable
fun dimen(@DimenRes id: Int): Dp = dimensionResource(id)

/**
 * This is the same lookup as dimen, reading a plain dimension resource.
 */
@Composable
fun sysDp(@DimenRes id: Int): Dp = dimensionResource(id)
