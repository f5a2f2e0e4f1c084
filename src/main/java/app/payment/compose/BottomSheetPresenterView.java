/*
 * Defines the view contract a bottom-sheet presenter drives. Two StateFlows expose dismiss and
 * navigation events, while the show methods open an option, text-input, item-details or
 * address-prompt sheet for a specific form field. Address fields have a first and a second prompt,
 * each given the field and a place, and loading and dismissal each use a parameterless method.
 */
package app.payment.compose;

import app.toggle.ToggleItem;
import app.ui.base.PresenterContract;
import com.belrano.app.widgets.bottomSheet.BottomSheetItem;
import kotlinx.coroutines.flow.StateFlow;
import payee.form.FormField2;
import place.Address;

public interface BottomSheetPresenterView extends PresenterContract {

    StateFlow getDismissEvents();

    StateFlow getNavigationEvents();

    void showOptionSheet(FormField2.ToggleField field, ToggleItem selectedItem);

    void showTextInput(FormField2.TextField field, String currentValue);

    void showItemDetails(FormField2.SelectField field, BottomSheetItem item);

    void showLoading();

    void showFirstPrompt(FormField2.AddressField field, Address.Place2 place);

    void showSecondPrompt(FormField2.AddressField field, Address.Place2 place);

    void dismissSheet();
}
