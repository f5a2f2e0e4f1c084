/*
 * Fills in default arguments for a three-slot content composable and forwards the call to
 * MultiSlotContent.render inside a replaceable group. Each set bit of changedFlags from 0x4
 * through 0x10000 selects one argument's default. A PdfLoader is then read from the composition
 * and inserted as the third argument. Because of that insertion, the per-argument 3-bit change
 * groups in both flag words are shifted up one slot before the call.
 */
package app.ui.compose;

import app.coroutine.Alignment;

import app.ui.graphics.Tint;

import androidx.compose.ui.Modifier;

import drawing.DrawDefaults;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import layout.SessionConfigSource;

import loader.PdfLoader;

import runtime.Composer;

public abstract class MultiSlotDefaults {

    public static final void renderSlots(Object value, String label, Modifier modifier,
                                   Function1 onChange,
                                   Function4 startSlot, Function4 centerSlot, Function4 endSlot,
                                   Function1 onStartSelect, Function1 onCenterSelect, Function1 onEndSelect,
                                   Alignment arrangement, SessionConfigSource alignment,
                                   float weight, Tint textStyle, int maxLines, boolean enabled,
                                   ContentDelegate trailingContent, Composer composer,
                                   int flags, int extraFlags, int changedFlags) {
        // Start and end of this group must stay paired around all composer work below, including
        // the PdfLoader lookup.
        composer.startReplaceableGroup(-1555574782);
        // each set bit in changedFlags means the matching argument takes its default
        if ((changedFlags & 4) != 0) {
            modifier = Modifier.Companion;
        }
        if ((changedFlags & 8) != 0) {
            onChange = EmptyStringValidator.Companion.getDefaultTransform();
        }
        // Slots and their select callbacks default to null independently. For example,
        // changedFlags 0x50 clears startSlot and endSlot but keeps a caller-supplied centerSlot.
        if ((changedFlags & 0x10) != 0) {
            startSlot = null;
        }
        if ((changedFlags & 0x20) != 0) {
            centerSlot = null;
        }
        if ((changedFlags & 0x40) != 0) {
            endSlot = null;
        }
        if ((changedFlags & 0x80) != 0) {
            onStartSelect = null;
        }
        if ((changedFlags & 0x100) != 0) {
            onCenterSelect = null;
        }
        if ((changedFlags & 0x200) != 0) {
            onEndSelect = null;
        }
        if ((changedFlags & 0x400) != 0) {
            arrangement = Alignment.Companion.getCenter();
        }
        if ((changedFlags & 0x800) != 0) {
            alignment = SessionConfigSource.Companion.getFit();
        }
        if ((changedFlags & 0x1000) != 0) {
            weight = 1.0f;
        }
        if ((changedFlags & 0x2000) != 0) {
            textStyle = null;
        }
        // Uses the same maxLines default as the single-slot helper.
        if ((changedFlags & 0x4000) != 0) {
            maxLines = DrawDefaults.Companion.getDefaultFilterQuality();
        }
        if ((changedFlags & 0x8000) != 0) {
            enabled = true;
        }
        // 0x10000 is the highest bit tested; bits 0 and 1 of changedFlags are never read here.
        if ((changedFlags & 0x10000) != 0) {
            trailingContent = Navigator.defaultDelegate();
        }
        PdfLoader pdfLoader = PdfLoaderProvider.current(LoaderContext.getLocal(), composer, 6);
        // Shifting both words by 3 moves each argument's change group up one slot for the inserted
        // pdfLoader.
        int shiftedFlags = flags << 3;
        int shiftedExtra = extraFlags << 3;

        // In the first word, value's group becomes the constant 8 and label's bits 4-6 stay.
        // pdfLoader gets 512 in bits 7-9, and flags bits 7-27 move to 10-30. In the second word,
        // extraFlags bits 1-21 move to 4-24. Flags bits 28-30, which overflow the first word, land
        // in bits 1-3 via (flags >> 27) & 14; for example flags bit 28 becomes second-word bit 1.
        MultiSlotContent.render(value, label, pdfLoader, modifier, onChange, startSlot, centerSlot, endSlot, onStartSelect, onCenterSelect, onEndSelect,
                arrangement, alignment, weight, textStyle, maxLines, enabled, trailingContent, composer,
                flags & 112 | 520 | (shiftedFlags & 7168) | (shiftedFlags & 57344) | (shiftedFlags & 458752) | (shiftedFlags & 3670016) | (shiftedFlags & 29360128) | (shiftedFlags & 234881024) |
                        (shiftedFlags & 1879048192), (shiftedExtra & 112) | (shiftedExtra & 896) | (shiftedExtra & 7168) | (shiftedExtra & 57344) | (shiftedExtra & 458752) | (shiftedExtra & 3670016) |
                        (shiftedExtra & 29360128) | ((flags >> 27) & 14), 0);

        composer.endReplaceableGroup();
    }
}
