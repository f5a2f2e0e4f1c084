/*
 * Builds the main page's top bar in Compose and picks one of two layouts from showCompanySelector.
 * In both layouts a chat notification button sits at the end of a row, and its click goes through
 * AppRouter's openChat. The optional AppBarInfo supplies the title, test key and action for the
 * title bar, which is drawn only when it is non-null. With the selector, the row holds the company
 * selector and the title bar sits beneath it in a column. Without it, the title bar takes the
 * row's weighted slot beside the chat button.
 */
package app.appbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.contract.ChatNotificationButton
import app.widgets.companyselector.CompanySelectorView
import com.belrano.app.R
import ui.appbar.BVAppBarInfo as AppBarInfo
import ui.appbar.TitleAppBar as BVAppBar

/**
 * Stacks the selector-and-chat row above an optional title bar, and passes onCompanySelected
 * straight to the selector.
 */
@Composable
private fun AppBarWithCompanySelector(
    onCompanySelected: ((Any?) -> Unit)? = null,
    screenTag: String,
    appBarInfo: AppBarInfo? = null,
    router: AppRouter
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(end = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the selector fill the width the chat button leaves free, which
            // pushes the button to the row's end.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                CompanySelectorView(
                    modifier = Modifier.padding(start = 16.dp),
                    onCompanySelected = onCompanySelected,
                    label = "$screenTag.${stringResource(R.string.products)}"
                )

            }
            ChatNotificationButton(
                modifier = Modifier.padding(start = 8.dp),
                screenTag = screenTag,
                onChatIconClicked = { router.openChat() }
            )
        }

        // Without appBarInfo only the selector row is shown.
        if (appBarInfo != null) {
            BVAppBar(
                title = appBarInfo.title,
                testKeyResId = appBarInfo.key,
                action = appBarInfo.icon
            )
        }
    }
}

@Composable
private fun DefaultAppBar(
    screenTag: String,
    appBarInfo: AppBarInfo? = null,
    router: AppRouter
) {
    Row(
        modifier = Modifier.padding(end = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted box keeps the chat button at the row's end even when no title bar is drawn
        // inside it.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            if (appBarInfo != null) {
                BVAppBar(
                    title = appBarInfo.title,
                    testKeyResId = appBarInfo.key,
                    action = appBarInfo.icon
                )
            }
        }
        ChatNotificationButton(
            modifier = Modifier.padding(start = 8.dp),
            screenTag = screenTag,
            onChatIconClicked = { router.openChat() }
        )
    }
}

@Composable
fun MainPageAppBar(
    onCompanySelected: ((Any?) -> Unit)? = null,
    screenTag: String,
    appBarInfo: AppBarInfo? = null,
    showCompanySelector: Boolean = false,
    router: AppRouter
) {
    // Both branches get screenTag, appBarInfo and router, but only the selector layout receives
    // onCompanySelected.
    if (showCompanySelector) {
        AppBarWithCompanySelector(onCompanySelected, screenTag, appBarInfo, router)
    } else {
        DefaultAppBar(screenTag, appBarInfo, router)
    }
}
