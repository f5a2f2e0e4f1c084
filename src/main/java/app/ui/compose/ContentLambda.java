/*
 * Captures every argument of a multi-slot content call so it can be replayed later as a Function2
 * taking a Composer and an Integer change mask. invoke forwards the stored values, including the
 * unchanged flag words, to MultiSlotContent.renderState.
 */
package app.ui.compose;

import app.coroutine.Alignment;

import app.ui.graphics.Tint;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import layout.SessionConfigSource;

import runtime.Composer;

public final class ContentLambda implements Function2 {
    public final ItemsState state;

    public final String label;

    public final Modifier modifier;

    public final Function1 onChange;

    public final Function1 onSelect;

    public final Alignment arrangement;

    public final SessionConfigSource alignment;

    public final float weight;

    public final Tint textStyle;

    public final int maxLines;

    public final boolean enabled;

    /**
     * Held as a Function3 here, while the default-filling helpers take a ContentDelegate for the
     * same trailing slot.
     */
    public final Function3 trailingContent;

    /**
     * Change and default bitmasks captured from the original call; they are replayed as-is and
     * never recomputed.
     */
    public final int flags;
    public final int extraFlags;
    public final int changedFlags;

    public ContentLambda(ItemsState state, String label, Modifier modifier, Function1 onChange, Function1 onSelect, Alignment arrangement, SessionConfigSource alignment, float weight, Tint textStyle, int maxLines, boolean enabled, Function3 trailingContent, int flags, int extraFlags, int changedFlags) {
        this.state = state;
        this.label = label;
        this.modifier = modifier;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.arrangement = arrangement;
        this.alignment = alignment;
        this.weight = weight;
        this.textStyle = textStyle;
        this.maxLines = maxLines;
        this.enabled = enabled;
        this.trailingContent = trailingContent;
        this.flags = flags;
        this.extraFlags = extraFlags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object changed) {
        return MultiSlotContent.renderState(this.state, this.label, this.modifier, this.onChange, this.onSelect, this.arrangement, this.alignment, this.weight, this.textStyle, this.maxLines, this.enabled, this.trailingContent, this.flags, this.extraFlags, this.changedFlags, (Composer) $composer, (Integer) changed);
    }
}
