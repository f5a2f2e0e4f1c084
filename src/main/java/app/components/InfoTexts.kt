package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * An icon beside an info text; additionalInfo is its test tag (the spending-limits page's notes).
 */
@Composable
fun IconInfoText(text: String, additionalInfo: String, image: Painter, textColor: Color) {
    Row(modifier = Modifier.testTag(additionalInfo), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(image, contentDescription = null, modifier = Modifier.size(20.dp), tint = textColor)
        Text(text = text, color = textColor, fontSize = 14.sp)
    }
}

/**
 * A bold title under its test tag, in the given size and colour.
 */
@Composable
fun TitleWithSubtitle(modifier: Modifier, tag: String, title: String, fontSize: TextUnit, color: Color) {
    Column(modifier = modifier.testTag(tag)) {
        Text(text = title, color = color, fontSize = fontSize, fontWeight = FontWeight.Bold)
    }
}
