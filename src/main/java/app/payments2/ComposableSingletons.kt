/*
 * Holds shared composable lambdas for the payments screens: a centered loader for
 * animated-visibility and lazy-list item scopes, a no-results view, a spacer, and page-background
 * columns showing two sample payment rows or the empty state for each list mode. Several lambdas
 * reuse others by reference rather than building their content again.
 */
package app.payments2

import S.j0_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.R
import app.listmode.ListMode
import app.locals.Palette
import app.payments2.list.PaymentListState.PaymentItemData
import widgets.center
import widgets.loading.Loader

/**
 * As object properties, each lambda is created once and the same instance is handed to every
 * caller.
 */
internal object ComposableSingletons {
    val `lambda-1`: @Composable () -> Unit = {
      Loader()
    }
    /**
     * Centers the loader from lambda-1 inside an animated-visibility block.
     */
    val `lambda-2`: @Composable AnimatedVisibilityScope.() -> Unit = {
      center(content = `lambda-1`)
    }
    val `lambda-3`: @Composable AnimatedVisibilityScope.() -> Unit = {
      noResultsForQuery()
    }
    val `lambda-4`: @Composable () -> Unit = {
      Loader()
    }
    /**
     * Same centered loader for a lazy-list item, built from lambda-4.
     */
    val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
      center(content = `lambda-4`)
    }
    val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
      Spacer(j0_2.b(Modifier))
    }
    val `lambda-7`: @Composable () -> Unit = {
      Column(
        modifier = Modifier.background(Palette.pageBackground()),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
      )
          {
        // Sample row with a long payee name, the arrow icon and a no-op callback.
        paymentItem(
            PaymentItemData(slug = "s", 
          payeeName = "Payee Payee Payee Payee Payee Payee Payee Payee ", payeeAmount =
              "$1,500.00", imageResId = R.drawable.img_payee_image_circular, status =
              "From",
            scheduledAt = "05/01/2022", dynamicIcon = R.drawable.icon_arrow_right),
          "",
          0,
            { })
        // Contrasting row with a short name, no dynamic icon and a null callback, so the optional
        // paths render too.
        paymentItem(
            PaymentItemData(slug = "s", 
          payeeName = "Payee", payeeAmount = "$1,500.00", imageResId = R.drawable.img_payee_image_circular,
            status = "From", scheduledAt = "05/01/2022", dynamicIcon = null),
          "",
          0,
            null)
        }
    }
    val `lambda-8`: @Composable () -> Unit = {
      Column(
        modifier = Modifier.background(Palette.pageBackground()),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
      )
          {
        noResultsForQuery()
        }
    }
    val `lambda-9`: @Composable () -> Unit = {
      Column(
        modifier = Modifier.background(Palette.pageBackground()),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
      )
          {
        // Empty state for the PAID mode, with a no-op action.
        emptyPayments(ListMode.PAID, {})
        }
    }
    val `lambda-10`: @Composable () -> Unit = {
      Column(
        modifier = Modifier.background(Palette.pageBackground()),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
      )
          {
        // Same empty state for the SCHEDULED mode.
        emptyPayments(ListMode.SCHEDULED, {})
        }
    }
}
