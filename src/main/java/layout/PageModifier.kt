package layout

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import app.locals.Palette

/** The modifier a page's scaffold starts from: the page's default background. */
fun Modifier.pageModifier(): Modifier = background(Palette.defaultBackground())
