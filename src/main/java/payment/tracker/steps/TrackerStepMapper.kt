/*
 * Turns an ordered list of payment tracker step entities into the flat list of ListItem rows that
 * draws a vertical timeline. toItems walks the steps once and looks at the step after each one,
 * whose checked state picks the color of the connecting line below the current row. When there is
 * no next step, there is no line color. Ordinary steps become one Step row with a localized status
 * and a US-formatted date. An APPROVALS step becomes a block of a header, per-approver sub-rows
 * and dividers, because statusText gives it no text.
 */
package payment.tracker.steps

import android.content.Context
import androidx.compose.ui.graphics.Color
import app.locals.Palette
import com.belrano.app.R
import app.payment5.TransactionPaymentTrackerEntity.ApprovalEntity
import app.payment5.TransactionPaymentTrackerEntity.StepEntity
import app.payment5.TransactionPaymentTrackerEntity.StepType
import app.ui.listitem.ListItem
import app.util.formatUsDate
import java.time.LocalDate

class TrackerStepMapper(
    private val context: Context
) : TrackerItemMapper {

    /**
     * A null date maps to the localized unavailable_date string, so every row gets some secondary
     * text.
     */
    private fun formatDate(date: LocalDate?): String {
        return date
            ?.let { date.formatUsDate() }
            ?: context.getString(R.string.unavailable_date)
    }

    /**
     * Checked gives accent and unchecked gives muted. A null step, which is what the last step has
     * as its next step, gives null, and that null is passed on unchanged as a line color.
     */
    private fun resolveTone(step: StepEntity?): Color? {
        return when (step?.isChecked) {
            true -> Palette.accent()
            false -> Palette.muted()
            null -> null
        }
    }

    /**
     * Unlike resolveTone, this never returns null, because every step has text to color.
     */
    private fun resolveColor(step: StepEntity): Color {
        return if (step.isChecked) Palette.primaryText() else Palette.muted()
    }

    private fun buildApprovalItems(
        approvals: List<ApprovalEntity>,
        isChecked: Boolean,
        isFirst: Boolean,
        anchorLineColor: Color?,
        trailingLineColor: Color?,
        textColor: Color,
        index: Int
    ): List<ListItem> {
        return buildList {

            // Each sub-row carries both the step index and the approval's position, so the test
            // keys stay distinct. All sub-rows share the step's trailing line color and text
            // color.
            approvals.forEachIndexed { childIndex, approval ->

                add(
                    ListItem.SubStep(
                        testKeyParentIndex = index,
                        testKeyChildIndex = childIndex,
                        mainText = context.getString(R.string.approval_by, approval.approvedBy),
                        secondaryText = formatDate(approval.approvalDate),
                        trailingLineColor = trailingLineColor,
                        textColor = textColor
                    )
                )
            }

            // The header goes above the approvals, preceded by a divider unless this is the first step
            add(
                0,
                ListItem.Header(
                    testKeyIndex = index,
                    isChecked = isChecked,
                    mainText = context.getString(R.string.approvals),
                    trailingLineColor = trailingLineColor
                )
            )

            // The final order is an optional anchor Divider, then the Header, one SubStep per
            // approval, and an optional trailing Divider. For example, three approvals at index 2
            // with a later step give 1 + 1 + 3 + 1 = 6 items, and at index 0 the leading divider
            // is dropped.
            if (!isFirst) {
                add(0, ListItem.Divider(anchorLineColor))
            }

            // The closing divider uses the next step's tone and is left out for the last step,
            // because resolveTone returns null there.
            if (trailingLineColor != null) add(
                ListItem.Divider(trailingLineColor)
            )
        }
    }

    private fun statusText(stepType: StepType, scheduledBy: String?): String? {
        // The when covers every StepType, so adding an enum value fails compilation until that
        // value is mapped here. APPROVALS alone returns null, which makes buildStepItem skip that
        // step.
        return when (stepType) {

            StepType.POSTED -> context.getString(R.string.posted)
            StepType.DEPOSITED -> context.getString(R.string.deposited)
            StepType.FUNDING_INITIATED -> context.getString(R.string.funding_initiated)
            StepType.FAILED -> context.getString(R.string.funding_failed)
            StepType.CANCELED -> context.getString(R.string.canceled)
            StepType.PARTIAL_FUNDS_AVAILABLE -> context.getString(R.string.partial_funds_available)
            StepType.PENDING_APPROVAL -> context.getString(R.string.pending_approval)
            // scheduledBy is the format argument of scheduled_by and is only read for SCHEDULED
            // steps.
            StepType.SCHEDULED -> context.getString(R.string.scheduled_by, scheduledBy)
            StepType.TRANSFER_INITIATED -> context.getString(R.string.transfer_initiated)
            StepType.TRANSACTION_DATE -> context.getString(R.string.transaction_date)
            StepType.SENT -> context.getString(R.string.sent)
            StepType.RETURNED -> context.getString(R.string.returned)
            StepType.REJECTED -> context.getString(R.string.rejected)
            StepType.RECEIVED -> context.getString(R.string.received)
            StepType.CHECK_DEPOSITED -> context.getString(R.string.check_deposited)
            StepType.UNKNOWN -> context.getString(R.string.unknownStep)
            StepType.APPROVALS -> null
        }
    }

    private fun buildStepItem(
        step: StepEntity,
        nextStep: StepEntity?,
        i: Int
    ): ListItem.Step? {
        val status = statusText(step.stepType, scheduledBy = step.scheduledBy)
        // The row's line color comes from the next step, not this one. A checked step followed by
        // an unchecked one gets a muted line, and the last step gets null.
        return if (status != null) ListItem.Step(
            testKeyIndex = i,
            isChecked = step.isChecked,
            mainText = status,
            secondaryText = formatDate(step.date),
            trailingLineColor = resolveTone(nextStep),
            textColor = resolveColor(step)
        ) else null
    }

    override fun toItems(trackerSteps: List<StepEntity>): List<ListItem> {
        if (trackerSteps.isEmpty()) return emptyList()
        return buildList {
            trackerSteps.forEachIndexed { i, step ->
                val nextStep = trackerSteps.getOrNull(i + 1)
                val anchorLineColor = resolveTone(step)
                val trailingLineColor = resolveTone(nextStep)
                // An APPROVALS step adds its approval block here. The buildStepItem call after it
                // still runs but returns null for that type, so no Step row is added for it.
                if (step.stepType == StepType.APPROVALS) addAll(
                    buildApprovalItems(
                        approvals = step.approvals,
                        index = i,
                        isChecked = step.isChecked,
                        isFirst = i == 0,
                        anchorLineColor = anchorLineColor,
                        trailingLineColor = trailingLineColor,
                        textColor = resolveColor(step)
                    )
                )

                buildStepItem(
                    step = step,
                    i = i,
                    nextStep = nextStep
                )
                    ?.let { add(it) }
            }
        }
    }
}
