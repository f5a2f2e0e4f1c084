/*
 * Builds a theme-wrapped Context for a view from its XML attributes. wrapContext first resolves an
 * overlay style; if one is found and the context is not already wrapped with it, it wraps the
 * context. It then layers on any theme named in the layout, which wins over the overlay.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import sh.ThemeAttributes;

public abstract class ThemeWrapperUtils {

    /**
     * TypedArray indices follow this order: 0 is android.R.attr.theme, 1 is ThemeAttributes.theme.
     */
    private static final int[] themeAttrs = { android.R.attr.theme, ThemeAttributes.theme };

    private static final int[] styleAttrs = { ThemeAttributes.themeOverlay };

    private static int resolveThemeAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeId = a.getResourceId(0, 0);
        int parentThemeId = a.getResourceId(1, 0);
        a.recycle();
        // The android:theme value is preferred; e.g. if only ThemeAttributes.theme is set to X,
        // index 0 reads 0 and X is returned.
        if (themeId != 0) {
            return themeId;
        } else {
            return parentThemeId;
        }
    }

    private static int resolveStyleAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Looks for themeOverlay in attrs, then in the defStyleAttr theme style, then in
        // defStyleRes; 0 means none set it.
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(0, 0);
        a.recycle();
        return styleId;
    }

    // Wraps the context in the resolved overlay style unless it already uses that style.
    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = resolveStyleAttr(context, attrs, defStyleAttr, defStyleRes);
        // Prevents stacking an identical wrapper when inflating from an already wrapped context.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) context).getThemeResId() == styleId;

        if (styleId != 0 && !alreadyWrapped) {
            Context wrapped = new ContextThemeWrapper(context, styleId);
            // Reads the original context and attrs; applyStyle with force true overrides values
            // the overlay set.
            int themeId = resolveThemeAttr(context, attrs);
            if (themeId != 0) {
                wrapped.getTheme().applyStyle(themeId, true);
            }
            return wrapped;
        }
        // Reached when styleId is 0 or the context already uses that style.
        return context;
    }
}
