/*
 * Keeps composable lambdas as object fields so each one is created once and then reused. The logo
 * image lambda is the title for LogoAppBar, and the other lambdas build up to a Scaffold that
 * shows that bar above empty content.
 */
package ui.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.belrano.app.R

internal object LogoAppBarSingletons {
    val lambda1: @Composable () -> Unit =
        {
            Image(
                painter = painterResource(R.drawable.logo_core),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = dimensionResource(R.dimen.logo_app_bar_icon_padding_bottom),
                    ),
            )
        }

    /**
     * The back handler is an empty lambda, so pressing back in this bar does nothing.
     */
    val lambda2: @Composable () -> Unit =
        {
            LogoAppBar {
            }
        }

    val lambda3: @Composable (PaddingValues) -> Unit =
        {
        }

    val lambda4: @Composable () -> Unit =
        {
            Scaffold(
                topBar = lambda2,
                content = lambda3,
            )
        }
}
