/*
 * Callbacks a view gives a shadow drawer: background, insets, and whether shadows are on.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowHost {
    void setShadowBackground(Drawable background);

    void setShadowInsets(int left, int top, int right, int bottom);

    boolean isShadowEnabled();
}
