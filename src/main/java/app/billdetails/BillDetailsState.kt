/*
 * Holds everything the bill details screen shows as one immutable record. Its defaults describe an
 * empty, editable bill that starts in the upload flow, with no upload or page load running.
 */
package app.billdetails

import entity.BillCategoryEntity
import com.belrano.app.ui.navigation.Page
import app.core.common.AsyncState
import validation.ValidationResult

/**
 * Each validated input starts as ValidationResult(null), the currency starts as USD, and both
 * payment actions start at AsyncState.Empty. Because this is a data class, changes are made with
 * copy, which builds a new state and leaves the old one unchanged.
 */
data class BillDetailsState(
  val amountInCents: ValidationResult = ValidationResult(null),
  val selectedCurrencyCode: String = "USD",
  val invoice: ValidationResult = ValidationResult(null),
  val selectedPayee: ValidationResult = ValidationResult(null),
  val selectedDueDate: ValidationResult = ValidationResult(null),
  val selectedCategory: BillCategoryEntity? = null,
  val notes: String? = null,
  val categories: List<BillCategoryEntity> = emptyList(),
  val sendPaymentState: AsyncState<*> = AsyncState.Empty,
  val saveAsUnpaidState: AsyncState<*> = AsyncState.Empty,
  val readOnly: Boolean = false,
  val billImage: BillImageState = BillImageState(),
  val startDestination: Page.BillDetails.Destination = Page.BillDetails.Destination.UPLOAD_BILL_FLOW,
  val uploadState: UploadState = UploadState.Idle,
  val pageState: PageState = PageState.Idle,
)
