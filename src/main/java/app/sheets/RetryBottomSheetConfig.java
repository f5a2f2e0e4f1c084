/*
 * Provides one shared dialog configuration with a shadow drawable and a background color from
 * Palette. It also carries error and document-category texts and a retry text wrapped as
 * ResourceText.
 */
package app.sheets;

import L0.I_2;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

import com.belrano.app.R;

public final class RetryBottomSheetConfig extends DialogConfig.ExtendedDialogConfig {
    public static final RetryBottomSheetConfig instance = new RetryBottomSheetConfig();

    private RetryBottomSheetConfig() {
        // The Palette color is read once, while the class initializes the shared object, so later
        // palette changes do not reach it.
        super(Integer.valueOf(R.drawable.bg_top_shadow), I_2.h(Palette.INSTANCE.getBackgroundColor()), TextSourceKt.ofResource(R.string.document_type_title), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(R.string.document_type_bottom_sheet_retry)), null, TextSourceKt.ofResource(R.string.error), TextSourceKt.ofResource(R.string.document_category_sheet_title), null, null, null, null, 62192, null);
    }
}
