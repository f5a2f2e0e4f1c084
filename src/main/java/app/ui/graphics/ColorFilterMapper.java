/*
 * Converts between platform BlendModeColorFilter objects and ComposeColorFilter, passing the color
 * and the blend mode through the K_2 and a_2 helpers in each direction.
 */
package app.ui.graphics;

import android.graphics.BlendModeColorFilter;

import L0.K_2;
import L0.a_2;

final class ColorFilterMapper {
    public static final ColorFilterMapper INSTANCE = new ColorFilterMapper();

    private ColorFilterMapper() {
    }

    public final BlendModeColorFilter toBlendModeColorFilter(long color, int blendMode) {
        return new BlendModeColorFilter(K_2.k(color), a_2.a(blendMode));
    }

    public final ComposeColorFilter toComposeColorFilter(BlendModeColorFilter platformColorFilter) {
        // Keeps the original platform filter inside the ComposeColorFilter, next to the converted
        // color and mode.
        return new ComposeColorFilter(K_2.b(platformColorFilter.getColor()), a_2.b(platformColorFilter.getMode()), platformColorFilter, null);
    }
}
