/*
 * Shows the current company as an icon and bold name and, when allowed, lets the user switch
 * company through a bottom-sheet single-choice dialog. A presenter built from the view model and
 * this composition's coroutine scope supplies every flow read here: the sheet items, the current
 * company whose businessName becomes the label, a load state passed to the callback, and a dialog
 * state handed to DialogView. Tapping sets showSheet, and an effect keyed on it opens the sheet.
 * Dismissing the sheet clears the flag, and a pick calls selectCompany with the item's id.
 */
package app.widgets.companyselector

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.mivavel.MivaVelPresenter
import app.mivavel.MivaVelUiState
import app.company2.CompanySelectViewModel as DefaultCompanySelectViewModel
import app.core.common.getText as asString
import app.core.common.ofResource as textSource
import app.dialog.DialogView
import app.locals.Palette
import app.locals.ButtonShapes.shapes as appFontFamily
import app.support.setTestKey as withTestTag
import kotlinx.coroutines.flow.map
import app.widgets.anim.ProgressView

@Composable
fun CompanySelectorView(
    modifier: Modifier = Modifier,
    onCompanySelected: ((MivaVelUiState?) -> Unit)? = null,
    label: String? = "",
    viewModel: CompanySelectContract = hiltViewModel<DefaultCompanySelectViewModel>(),
) {
    // This scope is cancelled when the composable leaves the composition, and it is handed to the
    // presenter below.
    val coroutineScope = rememberCoroutineScope()
    val localContext = LocalContext.current

    // remember has no keys, so the presenter is built once per composition and is not rebuilt if a
    // different viewModel is passed on a later recomposition.
    var uiState by remember {
        mutableStateOf<CompanySelectPresenter>(
            MivaVelPresenter(
                viewModel = viewModel,
                uiScope = coroutineScope,
            )
        )
    }

    val companies by uiState.bottomSheetItems.collectAsState()
    // The label is empty until the flow emits, and it stays empty when the company or its
    // businessName is null.
    val labelProp by uiState.companies.map { it?.businessName.orEmpty() }.collectAsState(initial = "")
    val loadState by uiState.uiState.collectAsState()
    val sheetState by uiState.screenState.collectAsState()

    val bottomSheetTitle = textSource(R.string.bv_pickA).asString()

    var showSheet by remember {
        mutableStateOf(false)
    }

    // This runs on first composition and again each time loadState changes to an unequal value, so
    // the callback also receives the initial state, which may be null.
    LaunchedEffect(loadState) {
        onCompanySelected?.invoke(loadState)
    }

    // This is keyed only on showSheet, so a list that arrives while the flag is already true does
    // not relaunch it, and with a null list no sheet opens.
    LaunchedEffect(showSheet) {
        companies?.let { items ->
            if (showSheet) {
                BVBottomSheetSingleChoiceDialogFragment.newInstance(
                    R.string.select_company_title,
                    bottomSheetTitle,
                    items,
                ).showDialog(
                    localContext as FragmentActivity,
                    { showSheet = false },
                    { item ->
                        uiState.selectCompany(item.id)
                    }
                )
            }
        }
    }

    // The picker can only be opened when someone listens for the choice and there is more than one company
    val isSelectable = onCompanySelected != null && (companies?.size ?: 0) > 1

    // Example: with a callback and three companies, the row is clipped, clickable and filled. With
    // one company or a null list it only gets padding. Clipping comes before clickable and
    // background so both keep the rounded shape.
    val selectorModifier = if (isSelectable) {
        modifier.clip(RoundedCornerShape(20.dp))
            .clickable {
                showSheet = true
            }
            .background(Palette.surface)
            .padding(8.dp)
    } else {
        modifier.padding(8.dp)
    }

    // The progress indicator shows while loadState is DismissedState. The content lambda supplies
    // an extra modifier and an inProgress flag.
    ProgressView(
        visible = loadState is MivaVelUiState.DismissedState,
        paddingValues = PaddingValues(start = 15.dp),
    ) { extraModifier, _, inProgress ->
        Row(
            modifier = selectorModifier.withTestTag(label ?: "").then(extraModifier),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While in progress, the row draws none of the icon, name or chevron.
            if (!inProgress) {
                Image(
                    painter = painterResource(id = R.drawable.company_picker),
                    contentDescription = label + stringResource(R.string.bv_logo),
                    colorFilter = ColorFilter.tint(Palette.textPrimary),
                )
                Text(
                    text = labelProp,
                    modifier = Modifier.padding(horizontal = 6.dp)
                        .withTestTag(label + stringResource(R.string.bv_company_name)),
                    style = TextStyle(
                        color = Palette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = appFontFamily,
                    ),
                )
                // The chevron appears only when the row is tappable, which signals that a choice
                // is possible.
                if (isSelectable) {
                    Image(
                        painter = painterResource(R.drawable.chevron_right),
                        contentDescription = label + stringResource(R.string.bv_chevron),
                        modifier = Modifier.padding(end = 6.dp),
                        colorFilter = ColorFilter.tint(Palette.textPrimary),
                    )
                }
            }
        }
    }
    // The dialog is driven by screenState, and its dismissal is passed back to the presenter.
    DialogView(
        uiState = sheetState,
        onDismissCallback = { uiState.dismiss() }
    )
}
