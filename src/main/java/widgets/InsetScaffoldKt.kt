/*
 * Draws a strip as tall as the status bar inset, then a top bar and content below it.
 * InsetScaffold puts the strip above a Material Scaffold and pads content by the Scaffold's
 * padding plus optional extra padding. InsetScaffoldNested stacks the strip, top bar and content
 * in its own Column. It keeps the strip height in remembered state, and an effect rewrites that
 * state whenever the inset or heightMode changes. The strip gets that height only when a top bar
 * is passed.
 */
package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.locals.Palette
import app.support.modifyIf

@Composable
fun InsetScaffold(
    modifier: Modifier,
    topBar: @Composable () -> Unit,
    backgroundColor: Color = Color.Unspecified,
    contentPadding: PaddingValues? = null,
    content: @Composable (PaddingValues) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top value of this inset sets the strip height, so the Scaffold starts just below the
        // status bar.
        val insets = WindowInsets.statusBars.asPaddingValues()

        Box(
            modifier = Modifier
                .background(
                    Palette.topBarBackground()
                )
                .fillMaxWidth()
                .height(
                   insets.calculateTopPadding()
                )
        )

        // The Scaffold's padding is applied before contentPadding, so the two add up. The content
        // lambda still receives the Scaffold padding values as well.
        Scaffold(
            modifier = modifier,
            topBar = topBar,
            backgroundColor = backgroundColor,
            content = {
                Box(
                    Modifier
                        .padding(it)
                        .modifyIf(contentPadding != null) { this.padding(contentPadding!!) },
                    contentAlignment = Alignment.TopStart
                ) { content(it) }
            }
        )
    }
}

/**
 * Starting strip height until the effect first runs, and the cap that ReCalculate enforces.
 */
private val defaultInset = 12.dp
@Composable
fun InsetScaffoldNested(
    modifier: Modifier = Modifier,
    topBar: @Composable (() -> Unit)? = null,
    backgroundColor: Color = Color.Unspecified,
    topBarBackground: Color = Palette.topBarBackground(),
    contentPadding: PaddingValues? = null,
    heightMode: ScaffoldInsets = ScaffoldInsets.Idle,
    content: @Composable (PaddingValues) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Remembered so the height survives recomposition. Each write from the effect recomposes
        // the strip with the new height.
        val topBarHeight = remember {
            mutableStateOf(
                defaultInset
            )
        }

        val insets = WindowInsets.statusBars.asPaddingValues()

        // Recompute the top spacer height from the status bar inset and the height mode
        LaunchedEffect(insets, heightMode){
            // Always starts from the inset, and heightMode may then override it. With a 24dp
            // inset, Idle keeps 24dp, Zero sets 0dp and ReCalculate caps it to 12dp. With an 8dp
            // inset, ReCalculate leaves 8dp.
            setHeight(topBarHeight, insets.calculateTopPadding())
            when (heightMode) {
                ScaffoldInsets.Idle -> { }
                ScaffoldInsets.Zero -> { setHeight(topBarHeight, 0.dp) }
                ScaffoldInsets.ReCalculate -> {
                    if(getHeight(topBarHeight) > defaultInset){
                        setHeight(topBarHeight, defaultInset)
                    }
                }
            }
        }

        // Without a topBar the height modifier is skipped, so this empty box has no set height.
        Box(
            modifier = Modifier
                .background(
                    topBarBackground
                )
                .fillMaxWidth()
                .modifyIf(topBar != null) {
                    this.height(
                        getHeight(topBarHeight)
                    )
                }
        )

        // The caller's modifier and backgroundColor apply to this column only, not to the strip
        // above it.
        Column(
            modifier = modifier
                .background(
                    backgroundColor
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            if(topBar != null) {
                Box(
                    modifier = Modifier
                        .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart,
                ) { topBar() }
            }

            // No Scaffold measures bars here, so content gets empty PaddingValues and only
            // contentPadding offsets it.
            Box(
                modifier = Modifier
                    .modifyIf(contentPadding != null) { this.padding(contentPadding!!) },
                contentAlignment = Alignment.TopStart
            ) { content(PaddingValues()) }
        }
    }
}


/**
 * Reads the strip height; setHeight below writes it. The effect and the strip modifier use these
 * two helpers.
 */
private fun getHeight(topBarHeight: MutableState<Dp>): Dp {
    return topBarHeight.value
}

private fun setHeight(topBarHeight: MutableState<Dp>, height: Dp) {
    topBarHeight.value = height
}
