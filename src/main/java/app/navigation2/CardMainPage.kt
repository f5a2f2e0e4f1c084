/*
 * Frames card screens: the presenter's app bar state is collected, and the caller's content is
 * placed in a scaffold padded below the status bar, with a default inset around it. A null state
 * leaves the top bar empty; otherwise a title bar shows the state's title, test key and actions.
 */
package app.navigation2

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.core.common.ofString
import app.navigation.CardNavigator
import app.support.StringResources
import app.ui.base.basePage as BasePage
import com.belrano.app.R
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffoldNested

@Composable
fun CardMainPage(
    presenter: CardNavigator,
    content: @Composable () -> Unit
) {

    // Collected as Compose state so the app bar recomposes each time the presenter emits.
    val state by presenter.currentState().collectAsState()
    BasePage(presenter = presenter) {
        InsetScaffoldNested(
            Modifier.statusBarsPadding().fillMaxSize(),
            topBar = {
                state?.let {
                    BVAppBar(
                        title = it.pageTitle.ofString(),
                        testKeyResId = it.pageKey,
                        action = ClickAction.BackAction(
                            onClick = { presenter.dismiss() }
                        ),
                        actions = it.actions
                    )
                }
            },
            contentPadding = PaddingValues(StringResources.dimen(R.dimen.size_default))
        ) {
            content()
        }
    }
}
