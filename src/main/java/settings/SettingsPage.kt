/*
 * Renders the settings screen from three presenter state flows: menu content, a string shown as
 * the version text, and the bottom-sheet dialog state. basePage wraps the screen and receives
 * presenter.onScreenStarted as its onStart callback. Loaded content becomes a padded lazy list of
 * menu items, then a version row and a bottom spacer. While loading, a centred loader is shown
 * instead. Taps on items, version links and dialog buttons all go back to the presenter.
 */
package settings

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.appbar.AppRouter
import app.appbar.MainPageAppBar
import app.core.common.AsyncState
import app.core.common.ofResource
import app.dialog.DialogView
import app.list.MenuItem
import app.settings.SettingsDestination
import com.belrano.app.R.string as StringResources
import app.support.setTestKey
import app.ui.base.basePage
import ui.appbar.BVAppBarInfo as AppBarInfo
import widgets.ScaffoldInsets as InsetMode
import widgets.InsetScaffoldNested
import widgets.center
import loading.Loader

@Composable
fun SettingsPage(
    presenter: BillSelectorView,
    mainPageAppBarRouter: AppRouter,
) {

    val uiState = presenter.contentState.collectAsState()
    // Although it comes from searchQueryState, this value is used only as the version text of the
    // BVVersion row below.
    val title = presenter.searchQueryState.collectAsState()
    val dialogState = presenter.bottomSheetState.collectAsState()

    basePage(
        presenter = presenter,
        tag = "Settings Page",
        onStart = presenter::onScreenStarted
    ) {

        InsetScaffoldNested(
            Modifier.statusBarsPadding().fillMaxSize(),
            topBar = {
                MainPageAppBar(
                    screenTag = stringResource(StringResources.id_settings),
                    appBarInfo = AppBarInfo(
                        key = StringResources.id_settings,
                        title = StringResources
                            .id_settings_screen_content_description.ofResource(),
                    ),
                    router = mainPageAppBarRouter
                )
            },
            heightMode = InsetMode.ReCalculate
        ) {
            // Only Data and Loading draw anything in the body; any other AsyncState leaves it
            // empty, while the dialog below is still composed.
            when (val state = uiState.value) {
                is AsyncState.Data -> {
                    val items = state.data
                    // The 16 dp content padding applies on all four sides of the list, around the
                    // items, the version row and the spacer.
                    LazyColumn(
                        modifier = Modifier
                            .setTestKey(StringResources.id_settings_page_list)
                            .fillMaxSize(),
                        contentPadding = PaddingValues(Dp(16F))
                    ) {

                        // With 4 items, index 0 gets rounded top corners, index 3 gets rounded
                        // bottom corners, and indices 1 and 2 stay square. With a single item,
                        // index 0 matches the first branch, so only its top corners are rounded.
                        itemsIndexed(items) { index, item ->

                            //first and last card rounded corners
                            val modifier = when (index) {
                                0 -> Modifier.clip(
                                    RoundedCornerShape(
                                        topStart = Dp(5F),
                                        topEnd = Dp(5F),
                                    )
                                )
                                items.lastIndex -> Modifier.clip(
                                    RoundedCornerShape(
                                        bottomEnd = Dp(5F),
                                        bottomStart = Dp(5F),
                                    )
                                )
                                else -> Modifier
                            }

                            // Every row gets the same list test key. A null itemIndexKey falls
                            // back to 0.
                            MenuItem(
                                modifier = modifier,
                                key = stringResource(StringResources.id_settings_page_list),
                                item,
                                item.sectionIndexKey,
                                item.itemIndexKey ?: 0
                            ) {
                                // Each item's type must be a SettingsDestination, or this cast
                                // throws when the row is tapped.
                                presenter.onMenuItemSelected(it.type as SettingsDestination)
                            }
                        }

                        item {
                            // The first link routes to onBackPressed and the second to
                            // onSecondaryAction on the presenter.
                            BVVersion(
                                keyPrefix = stringResource(StringResources.id_settings),
                                versionText = title.value,
                                onLinkClick = { presenter.onBackPressed() },
                                onSecondLinkClick = { presenter.onSecondaryAction() },
                            )
                        }

                        item {
                            // Adds 16 dp after the version row, on top of the list's bottom
                            // content padding.
                            Spacer(modifier = Modifier.height(Dp(16F)))
                        }
                    }
                }
                is AsyncState.Loading -> {
                    center {
                        // The loader is sized at 7% of the screen height in dp. For example, an
                        // 800 dp screen gives 56 dp.
                        Loader(
                            size = Dp(
                                (LocalConfiguration.current.screenHeightDp * 0.07).toFloat()
                            ),
                            tagRes = StringResources.id_settings_page_loading,
                        )
                    }
                }
                else -> { }
            }
            // Sits outside the when, so the dialog is composed in every content state. Both the
            // positive and the primary button dismiss the bottom sheet through the presenter.
            DialogView(
                uiState = dialogState.value,
                onPositiveClick = { presenter.onDismissBottomSheet() },
                onPrimaryClick = { presenter.onDismissBottomSheet() }
            )
        }
    }
}
