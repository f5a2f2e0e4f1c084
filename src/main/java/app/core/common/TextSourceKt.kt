/*
 * Resolves a TextSource to a plain String during composition and builds each case from an id, a
 * string or a builder block. Resolving annotated text drops its styles, and resource text is
 * formatted with its stored arguments.
 */
@file:JvmName("TextSourceKt")

package app.core.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

@Composable
fun TextSource.getText(): String {
    return when (this) {
        is TextSource.TextAnnotated -> data.text
        is TextSource.TextResource -> stringResource(this.data, *this.formatArgs)
        is TextSource.TextStr -> this.data
    }
}

fun Int.ofResource(): TextSource.TextResource {
    return TextSource.TextResource(data = this)
}

/**
 * A distinct JVM name keeps this function from clashing with the Int receiver extension of the
 * same signature.
 */
@JvmName("ofResourceId")
fun ofResource(id: Int): TextSource.TextResource = id.ofResource()

fun String.ofString(): TextSource.TextStr {
    return TextSource.TextStr(this)
}

fun annotatedText(
    block: AnnotatedString.Builder.() -> Unit
): TextSource.TextAnnotated {
    val builder = AnnotatedString.Builder()
    block(builder)
    return TextSource.TextAnnotated(builder.toAnnotatedString())
}
