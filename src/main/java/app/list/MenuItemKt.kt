/*
 * Renders one menu list entry from a ListItem state. MenuItem wraps each entry in a Box with the
 * primary palette background and picks a private drawer by subtype: avatar, divider, header or
 * clickable item. Every drawer builds its test tags from the caller's key and id, adding
 * string-resource suffixes, so tests can find each part. Avatar and clickable entries build their
 * key through makeKey, which also adds the indent, while dividers and headers add only the id.
 * Only enabled Item entries pass clicks back to the caller.
 */
package app.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.locals.ButtonShapes
import app.locals.Palette
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import widgets.text.HeaderTitle

/**
 * Lays out a fixed default person icon next to a bold title stacked above a smaller subtitle.
 * MenuItem never passes color, so the default is always used.
 */
@Composable
private fun drawAvatar(
    modifier: Modifier = Modifier,
    key : String,
    title: String = "",
    subtitle: String = "",
    color: Color = Color.Unspecified
) {
    Row(
        modifier = modifier
            .testTag(key + stringResource(R.string.compose_tag_avatar))
            .background(color)
            .padding(PaddingValues(16.dp))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon, title and subtitle each get the same key with their own resource suffix, so
        // every avatar tag shares the makeKey prefix.
        Image(
            painter = painterResource(R.drawable.person_icon_default),
            contentDescription = null,
            modifier = Modifier
                .testTag(key + stringResource(R.string.compose_tag_icon))
                .size(49.dp)
        )

        Spacer(Modifier.width(10.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier.testTag(key + stringResource(R.string.compose_tag_title)).fillMaxWidth(),
                style = TextStyle(
                    color = Palette.activeColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ButtonShapes.font
                )
            )


            Text(
                text = subtitle,
                modifier = Modifier.testTag(key + stringResource(R.string.compose_tag_subtitle)).fillMaxWidth(),
                style = TextStyle(
                    color = Palette.activeColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ButtonShapes.font
                )
            )
    }
}
}

/**
 * The tag is the key, then "_id" only when id is not null, then the divider suffix. For example,
 * key "menu" with id 2 gives "menu_2" plus the suffix. Indent is never part of this tag.
 */
@Composable
private fun drawDivider(key : String, id: Int?) {
    Divider(
        modifier = Modifier
            .testTag("${key}${id?.let { "_$it" } ?: ""}${stringResource(R.string.compose_tag_divider)}")
            .padding(
                vertical = 8.dp,
                horizontal = 16.dp
            ),
        color = Palette.separatorColor,
        thickness = 1.dp
    )
}


/**
 * Builds its tag the same way as drawDivider but ends it with the title suffix, which drawAvatar
 * also uses for its title text.
 */
@Composable
private fun drawHeader(header: ListItem.Header, key: String, id: Int?) {
    HeaderTitle(
        text = header.text,
        testKey = "${key}${id?.let { "_$it" } ?: ""}${stringResource(R.string.compose_tag_title)}",
        modifier = Modifier
            .padding(vertical = 8.dp, horizontal = 16.dp)
            .fillMaxWidth()
    )
}

/**
 * id defaults to 0, so tags get "_0" unless the caller passes null explicitly. onClick is called
 * only for ListItem.Item entries.
 */
@Composable
fun MenuItem(
    modifier: Modifier = Modifier,
    key: String = "",
    uiState: ListItem,
    id: Int? = 0,
    indent: Int = 0,
    onClick: (ListItem.Item) -> Unit = {}
) {

    Box(
        modifier = modifier.background(Palette.primaryColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Only AvatarItem and Item put the indent into their key; Divider and Header ignore it.
        when(uiState) {
            is ListItem.AvatarItem -> {
                drawAvatar(
                    key = makeKey(key, id, indent),
                    title = uiState.text,
                    subtitle = uiState.subtitle
                )
            }
            is ListItem.Divider -> {
                drawDivider(key, id)
            }
            is ListItem.Header -> {
                drawHeader(header = uiState, key, id)
            }
            is ListItem.Item -> {
                drawClickableMenuItem(uiState, key, id, indent, onClick)
            }
        }
    }
}

@Composable
private fun drawClickableMenuItem(
    item: ListItem.Item,
    key: String,
    id: Int?,
    indent: Int,
    onClick: (ListItem.Item) -> Unit
) {

    val cellKey = makeKey(key, id, indent)

    val title = item.title
    val subtitle = item.subtitle

    // Disabled items use the disabled palette color. The font weight comes from the item's style
    // and may be null.
    val titleText = TextSpec.TitleText(
        text = title,
        textColor = if (item.isDisabled) Palette.disabled else Palette.activeColor,
        textFontWeight = item.style.titleFontWeight,
        subtitle = subtitle
    )
    // When item.icon is null, no leading accessory is passed.
    val accessory = item.icon?.let { ListItemAccessory.Resource(it) }
    // The click lambda checks isDisabled itself, so a disabled item never reaches onClick.
    listItemView(
        text = titleText,
        leadingAccessory = accessory,
        key = cellKey,
        padding = PaddingValues(16.dp),
        verticalAlignment = item.style.alignment,
        onClick = { if (!item.isDisabled) onClick(item) }
    )
}

/**
 * Joins key, id and indent with underscores. For example, ("menu", 3, 1) gives "menu_3_1", and a
 * null id drops that segment, giving "menu_1".
 */
private fun makeKey(key: String, id: Int?, indent: Int): String {
    return if(id != null) "${key}_${id}_$indent" else "${key}_$indent"
}
