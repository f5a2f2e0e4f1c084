/*
 * Fills in default arguments for a single-slot content composable and forwards the call to
 * SingleSlotContent.render inside a replaceable group. Each set bit of changedFlags selects one
 * argument's default. A PdfLoader is then read from the composition and inserted as the third
 * argument. Compose's per-argument 3-bit change groups in flags and extraFlags are shifted up one
 * slot to make room for it.
 */
package app.ui.compose;

import app.coroutine.Alignment;

import app.ui.graphics.Tint;

import androidx.compose.ui.Modifier;

import drawing.DrawDefaults;

import kotlin.jvm.functions.Function1;

import layout.SessionConfigSource;

import loader.PdfLoader;

import runtime.Composer;

public abstract class ComposableDefaults {
    public static final void render(Object value, String label, Modifier modifier, Function1 onChange, Function1 onSelect,
                              Alignment arrangement, SessionConfigSource alignment, float weight, Tint textStyle,
                              int maxLines, boolean enabled, ContentDelegate trailingContent, Composer composer, int flags, int extraFlags, int changedFlags) {
        // Start and end of this group must stay paired around all composer work below, including
        // the PdfLoader lookup.
        composer.startReplaceableGroup(1451072229);
        // each set bit in changedFlags means the matching argument takes its default
        if ((changedFlags & 4) != 0) {
            modifier = Modifier.Companion;
        }
        // Bits are tested independently, so changedFlags 0x0C defaults both modifier and onChange
        // while every other argument keeps the caller's value.
        if ((changedFlags & 8) != 0) {
            onChange = EmptyStringValidator.Companion.getDefaultTransform();
        }
        if ((changedFlags & 0x10) != 0) {
            onSelect = null;
        }
        if ((changedFlags & 0x20) != 0) {
            arrangement = Alignment.Companion.getCenter();
        }
        if ((changedFlags & 0x40) != 0) {
            alignment = SessionConfigSource.Companion.getFit();
        }
        if ((changedFlags & 0x80) != 0) {
            weight = 1.0f;
        }
        if ((changedFlags & 0x100) != 0) {
            textStyle = null;
        }
        if ((changedFlags & 0x200) != 0) {
            maxLines = DrawDefaults.Companion.getDefaultFilterQuality();
        }
        if ((changedFlags & 0x400) != 0) {
            enabled = true;
        }
        if ((changedFlags & 0x800) != 0) {
            trailingContent = Navigator.defaultDelegate();
        }
        // The loader is resolved here rather than passed in by the caller.
        PdfLoader pdfLoader = PdfLoaderProvider.current(LoaderContext.getLocal(), composer, 6);
        // Shifting by 3 moves each argument's change group one slot up, freeing a slot for the
        // inserted pdfLoader.
        int shiftedFlags = flags << 3;
        int shiftedExtra = extraFlags << 3;

        // In the first word, value's group (bits 1-3) becomes the constant 8 and label's group
        // (bits 4-6) stays. Bits 7-9 get 512 for pdfLoader, and flags bits 7-27 move to 10-30; for
        // example flags bit 7 lands at bit 10. Flags bits 28-30 no longer fit, so (flags >> 27) &
        // 14 moves them to bits 1-3 of the second word, ahead of extraFlags bits 1-6, which move
        // to 4-9.
        SingleSlotContent.render(value, label, pdfLoader, modifier, onChange, onSelect, arrangement, alignment,
                weight, textStyle, maxLines, enabled, trailingContent, composer,
                flags & 112 | 520 | (shiftedFlags & 7168) | (shiftedFlags & 57344) |
                        (shiftedFlags & 458752) | (shiftedFlags & 3670016) | (shiftedFlags & 29360128) |
                        (shiftedFlags & 234881024) | (shiftedFlags & 1879048192),
                ((flags >> 27) & 14) | (shiftedExtra & 112) | (shiftedExtra & 896),
                0);

        composer.endReplaceableGroup();
    }
}
