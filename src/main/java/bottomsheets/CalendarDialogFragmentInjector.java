package bottomsheets;

import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetCalendarDialogFragment;

public interface CalendarDialogFragmentInjector {
    /**
     * Fills the fragment's injected fields; called on its first attach.
     */
    void inject(BVBottomSheetCalendarDialogFragment fragment);
}
