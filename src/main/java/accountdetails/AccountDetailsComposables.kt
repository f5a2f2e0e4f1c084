package accountdetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.core.common.resolveText
import app.locals.Palette
import app.support.setTestKey
import o1.A_2
import widgets.text.Text

object AccountDetailsComposables {

    /**
     * The LazyItemScope receiver lets these lambdas be passed straight in as lazy list item
     * content.
     */
    val UiDivider: @Composable LazyItemScope.() -> Unit = {
        Divider(
            color = Palette.divider,
            thickness = 1.dp
        )
    }

    val UiNote: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .setTestKey(2132019073)
                .padding(16.dp),
            text = resolveText(ofResource(R.string.external_accounts_for_deposits_only)),
            color = Palette.textSecondary,
            fontWeight = A_2.s.a()
        )
    }

    /**
     * Renders the page against fixed fake data, so the preview needs no real presenter.
     */
    val UiPreview: @Composable () -> Unit = {
        AccountDetailsPage(FakeAccountDetailsViewModel())
    }
}
