/*
 * Builds the two app bar states for this screen from string and drawable resources: one with a
 * tappable add icon wired to a caller-supplied handler, and one with no action.
 */
package app.valtezo

import com.belrano.app.R
import android.content.Context
import app.core.common.ofResource
import app.locals.Palette
import j8.AppBarUiStateFactory
import ui.appbar.ActionBarItem

class AppBarUiStateProvider(
    private val context: Context
): AppBarUiStateFactory {
    override fun createWithAction(onClick: () -> Unit): ValteZoAppBarUiState {
        return ValteZoAppBarUiState(
            title = ofResource(R.string.al_cat_full_title),
            testKey = context.getString(R.string.test_manage_links_toolbar),
            action = ActionBarItem.IconButton(
                key = R.string.al_addToLink,
                color = Palette.color(),
                icon = R.drawable.ico_cat_add_link,
                onClick = onClick
            )
        )
    }

    /**
     * Uses a different title resource from the action variant but the same test key string, so
     * both states share one toolbar key.
     */
    override fun createWithoutAction(): ValteZoAppBarUiState {
        return ValteZoAppBarUiState(
            title = ofResource(R.string.al_deleteLinkQ),
            testKey = context.getString(R.string.test_manage_links_toolbar),
            action = null
        )
    }
}
