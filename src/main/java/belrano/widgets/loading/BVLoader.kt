/*
 * Draws a Compose loading indicator: a ring that fills with progress when progress is strictly
 * between 0 and 100, and otherwise an endlessly rotating infinity icon. BVLoader picks the
 * variant, and both private loaders use the same size and build the same test tag from an optional
 * label string plus the indicator description. ProgressLoader keeps a float state that a
 * LaunchedEffect sets whenever progress changes, then animates toward it before drawing.
 */
package belrano.widgets.loading

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.testTag
import app.widgets.anim.RotateAnimation
import com.belrano.app.R

@Composable
fun BVLoader(
  modifier: Modifier = Modifier,
  loaderSize: Dp = (LocalConfiguration.current.screenHeightDp * 0.07).dp,
  progress: Int? = null,
  @StringRes labelRes: Int? = null,
) {
  // Null, zero, negative values and anything from 100 up all fall through to the rotating loader,
  // so a finished task shows the infinity icon rather than a full ring.
  when {
    (progress != null && progress in 1..99) -> ProgressLoader(modifier, loaderSize, progress, labelRes)
    else -> InfinityLoader(modifier, loaderSize, labelRes)
  }
}

@Composable
private fun InfinityLoader(modifier: Modifier, loaderSize: Dp, @StringRes labelRes: Int? = null) {
  // The lambda's receiver is passed to rotate as the angle in degrees.
  RotateAnimation {
    Image(
      modifier = modifier
        .size(loaderSize)
        .rotate(this)
        .testTag((labelRes?.let { stringResource(it) } ?: "") + stringResource(R.string.loader_indicator_description)),
      painter = painterResource(R.drawable.outline_all_inclusive_24),
      contentDescription = "",
    )
  }
}

@Composable
private fun ProgressLoader(modifier: Modifier, loaderSize: Dp, progress: Int, @StringRes labelRes: Int? = null) {
  var animatedProgress by remember { mutableFloatStateOf(0f) }

  LaunchedEffect(key1 = progress) {
    // Maps 1..99 onto 0.01..0.99; for example, 45 becomes 0.45, which is a sweep of 162 degrees.
    animatedProgress = (progress.toFloat() / 100f)
  }

  val progressFloat by animateFloatAsState(
    targetValue = animatedProgress,
    animationSpec = tween(durationMillis = 50),
    label = ""
  )

  Canvas(
    modifier = modifier
      .testTag((labelRes?.let { stringResource(it) } ?: "") + stringResource(R.string.loader_indicator_description))
      .size(loaderSize)
  ) {

    drawCircle(
      color = Color(0xFFF0F4F8),
      radius = loaderSize.toPx() / 2,
      style = Stroke(width = 3.dp.toPx())
    )

    // The arc starts at -90 degrees, the top of the circle, and sweeps 360 times the animated
    // fraction.
    drawArc(
      brush = Brush.linearGradient(
        colors = listOf(Color(0xFF508DFB), Color(0xFF0000FF)),
        start = center,
        end = center.copy(x = center.x + loaderSize.toPx() / 2)
      ),
      startAngle = -90f,
      sweepAngle = 360 * progressFloat,
      useCenter = false,
      style = Stroke(width = 3.dp.toPx())
    )
  }
}
