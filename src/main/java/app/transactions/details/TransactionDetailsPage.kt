package app.transactions.details

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrano.app.R
import app.core.common.AsyncState
import app.core.common.ofResource
import app.listitem.LabeledText
import app.locals.Palette
import app.support.modifyIf as conditional
import app.payment.tracker.TransactionDetailsUIState
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection as TransactionDetailsField
import app.ui.base.basePage
import app.ui.listitem.addPizzaTrackerSteps as paymentTrackerItems
import app.widgets.listItemView
import app.widgets.ListItemAccessory
import app.widgets.TextSpec.TitleText
import coil.compose.SubcomposeAsyncImage
import app.payment5.TransactionDetailsEntity
import ui.appbar.TitleAppBarWithTestKey as AppTopBar
import ui.appbar.ClickAction
import widgets.InsetScaffold
import widgets.center

@Composable
fun TransactionDetailsPage(
    presenter: ContractView,
) {
    // The resolved tag is shared by the top bar and PageData, and PageData passes it on to the
    // tracker and action-row helpers, which use it as a prefix when building their own tags.
    val testKey = stringResource(R.string.transaction_details_tag)
    basePage(presenter, false) {
        InsetScaffold(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            topBar = {
                AppTopBar(
                    title = ofResource(R.string.transaction_details_title),
                    testKey = testKey,
                    action = ClickAction.BackAction {
                        presenter.showLoading()
                    }
                )
            },
        ) {
            // Collecting the presenter's flow as state makes every new AsyncState value recompose
            // this block, and the Crossfade animates the switch between the old and the new
            // content.
            val pendingRequest by presenter.pendingRequest.collectAsState()
            Crossfade(targetState = pendingRequest, label = "") { request ->
                when (request) {
                    is AsyncState.Error, AsyncState.Empty -> {}
                    is AsyncState.Loading -> {
                        center {
                            CircularProgressIndicator()
                        }
                    }
                    is AsyncState.Data -> {
                        // Taps on a check image go to presenter::showItem with both the section
                        // and the tapped image. Taps on an action row go to presenter::showError
                        // with that row's CTA entity.
                        PageData(
                            testKey = testKey,
                            details = request.data,
                            onCheckImageClick = presenter::showItem,
                            onActionClick = presenter::showError,
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun AccountItem(
    section: TransactionDetailsField.Account,
) {
    // The account logo is loaded from its URL, with the default app logo as the error placeholder.
    // The test tag is resolved from the section's resource id.
    listItemView(
        key = stringResource(section.testKeyResId),
        text = TitleText(
            text = section.accountTitle,
            subtitle = section.accountSubTitle,
        ),
        leadingAccessory = ListItemAccessory.Url(
            url = section.accountLogoUrl,
            errorPlaceholder = R.drawable.ic_default_app_logo,
        ),
    )
}

/**
 * The caller's modifier carries the card background, corner clipping and padding, so the Box
 * applies the same card styling to whichever content the section type selects.
 */
@Composable
private fun BuildDetailsField(
    modifier: Modifier,
    section: TransactionDetailsField,
    onCheckImageClick: (section: TransactionDetailsField.CheckImages, image: TransactionDetailsField.CheckImages.ImageDetails) -> Unit
) {
    Box(modifier = modifier) {
        // Only Text, CheckImages and Account have branches here; a subtype not listed leaves the
        // Box empty.
        when (section) {
            is TransactionDetailsField.Text -> {
                // Unlike the other branches, this one passes the raw resource id as the key, so
                // LabeledText must resolve it itself.
                LabeledText(
                    label = section.title,
                    text = section.value,
                    key = section.testKeyResId,
                    color = section.color,
                    fontWeight = section.fontWeight,
                )
            }

            is TransactionDetailsField.CheckImages -> {
                Column(
                    verticalArrangement = Arrangement.Top,
                ) {
                    ItemLabel(
                        text = section.title,
                        testKey = stringResource(section.testKeyResId)
                    )
                    // Both CheckImage calls use weight(1f) in this Row, so the two images split
                    // the width left after the 8dp spacer equally.
                    Row {
                        CheckImage(
                            image = section.image1,
                            testKey = stringResource(section.image1.testKeyResId)
                        ) {
                            // The section is sent along with the image so the receiver can tell
                            // which of the two images was tapped.
                            onCheckImageClick.invoke(section, section.image1)
                        }
                        Spacer(modifier = Modifier.size(8.dp))
                        CheckImage(
                            image = section.image2,
                            testKey = stringResource(section.image2.testKeyResId)
                        ) {
                            onCheckImageClick.invoke(section, section.image2)
                        }
                    }
                }
            }

            is TransactionDetailsField.Account -> {
                AccountItem(section = section)
            }
        }
    }
}

@Composable
private fun RowScope.CheckImage(
    image: TransactionDetailsField.CheckImages.ImageDetails,
    testKey: String,
    onClick: () -> Unit,
) {
    // Coil loads the image URL asynchronously, and the loading slot shows a centred spinner until
    // the image arrives.
    SubcomposeAsyncImage(
        model = image.imageUrl,
        contentDescription = "",
        modifier = Modifier
            .testTag(testKey)
            .fillMaxWidth()
            .background(Palette.imageBackground)
            .aspectRatio(2.2f)
            .weight(1f)
            .clickable {
                onClick.invoke()
            },
        loading = {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        },
    )
}

@Composable
private fun ItemLabel(
    text: String,
    testKey: String
) {
    // The 8dp bottom padding separates the CheckImages title from the row of images below it.
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = 8.dp)
            .testTag(testKey),
        color = Palette.text,
        style = MaterialTheme.typography.body1.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        ),
    )
}

@Composable
private fun PageData(
    testKey: String,
    details: TransactionDetailsUIState,
    onCheckImageClick: (section: TransactionDetailsField.CheckImages, image: TransactionDetailsField.CheckImages.ImageDetails) -> Unit,
    onActionClick: (action: TransactionDetailsEntity.CTADetailsEntity) -> Unit,
) {
    // The list shows, in order, the detail-field card, then the tracker steps only when there are
    // any, then the action rows. The 16dp content padding insets all of them from the screen
    // edges.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        content = {
            val noTrackerSteps = details.trackerSection.isEmpty()
            liFieldItems(details.detailsSection, onCheckImageClick, noTrackerSteps)

            if (!noTrackerSteps) {
                item { Spacer(modifier = Modifier.height(16.dp)) }
                paymentTrackerItems(testKey, details.trackerSection, false, true)
            }

            liDetailItems(testKey, details.actionsSection, onActionClick)
        }
    )
}

private fun LazyListScope.liDetailItems(
    testKey: String,
    actions: List<TransactionDetailsUIState.TransactionActionField>,
    onClick: (action: TransactionDetailsEntity.CTADetailsEntity) -> Unit
) {
    // This 16dp gap before the action group is emitted even when the actions list is empty.
    item { Spacer(modifier = Modifier.height(16.dp)) }
    val count = actions.size
    // A single action is both first and last, so it gets all four corners rounded.
    itemsIndexed(actions) { index, action ->
        val isFirst = index == 0
        val isLast = index == count - 1
        val topPadding = (if (isFirst) 16 else 0).dp
        val bottomPadding = (if (isLast) 16 else 0).dp

        // The three padding calls add up to 16dp above and below the content of every row. For the
        // first row the top is 0 + 16 and the bottom is 16 + 0. For a middle row it is 16 + 0 on
        // both sides. For the last row the top is 16 + 0 and the bottom is 0 + 16.
        Row(
            modifier = Modifier
                // only the outer corners of the group are rounded
                .conditional(isFirst) { clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)) }
                .conditional(isLast) { clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)) }
                .background(Palette.cardBackground)
                .clickable {
                    onClick.invoke(action.ctaDetails)
                }
                .padding(horizontal = 16.dp)
                .padding(top = if (isFirst) 0.dp else 16.dp, bottom = if (isLast) 0.dp else 16.dp)
                .padding(top = topPadding, bottom = bottomPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 24dp box keeps its space even when action.icon is null, so the texts of
            // all rows stay aligned.
            Box(modifier = Modifier.size(24.dp)) {
                // The index is formatted into the tag, so each row's icon gets a distinct test
                // tag.
                val iconTestKey = testKey + stringResource(R.string.transaction_details_icon_tag, index)
                action.icon?.let { icon ->
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = "",
                        modifier = Modifier
                            .testTag(iconTestKey)
                            .fillMaxSize(),
                        tint = Palette.text,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // fillMaxWidth lets the text take the rest of the row after the icon box and spacer.
            Text(
                text = action.text,
                modifier = Modifier
                    .testTag(testKey + stringResource(R.string.transaction_details_row_tag, index))
                    .fillMaxWidth(),
                color = Palette.actionText,
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

private fun LazyListScope.liFieldItems(
    fields: List<TransactionDetailsField>,
    onClick: (section: TransactionDetailsField.CheckImages, image: TransactionDetailsField.CheckImages.ImageDetails) -> Unit,
    isLastSection: Boolean
) {
    // When fields is empty, no items are emitted, so there is no detail card at all.
    val count = fields.size
    itemsIndexed(fields) { index, field ->
        val isFirst = index == 0
        val isLast = index == count - 1
        val topPadding = (if (isFirst) 16 else 0).dp
        // Only the last field of a closing section gets the extra 16dp bottom padding that matches
        // the top field's 16dp.
        val bottomPadding = (if (isLast && isLastSection) 16 else 0).dp

        // Vertical padding works as in the action rows, but with 8dp between fields. A middle
        // field gets 8dp on each side, so the contents of two neighbouring fields end up 16dp
        // apart. The first field gets 0 + 16dp on top. The last field gets 0 + 16dp at the bottom
        // when isLastSection is true, and 0dp when it is false.
        BuildDetailsField(
            modifier = Modifier
                .fillMaxWidth()
                // only the outer corners of the group are rounded
                .conditional(isFirst) { clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)) }
                .conditional(isLast && isLastSection) { clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)) }
                .background(Palette.cardBackground)
                .padding(horizontal = 16.dp)
                .padding(top = (if (isFirst) 0 else 8).dp, bottom = (if (isLast) 0 else 8).dp)
                .padding(top = topPadding, bottom = bottomPadding),
            section = field,
            onCheckImageClick = onClick
        )
    }
}
