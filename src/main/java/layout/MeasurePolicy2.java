/*
 * Extends a modifier element with a required measure step and default intrinsic sizes. Each
 * default passes this policy, the density, the measurable and the other dimension to the matching
 * IntrinsicDefaults method. An implementation overrides only the intrinsics it computes
 * differently.
 */
package layout;

import androidx.compose.ui.Modifier;

public interface MeasurePolicy2 extends Modifier.Element {
    MeasureResult measure(MeasureScope measureScope, Constraints constraints, long packedConstraints);

    default int maxIntrinsicWidth(DensityScope density, IntrinsicMeasurable measurable, int height) {
        return IntrinsicDefaults.maxIntrinsicWidth(this, density, measurable, height);
    }

    default int maxIntrinsicHeight(DensityScope density, IntrinsicMeasurable measurable, int width) {
        return IntrinsicDefaults.maxIntrinsicHeight(this, density, measurable, width);
    }

    default int minIntrinsicWidth(DensityScope density, IntrinsicMeasurable measurable, int height) {
        return IntrinsicDefaults.minIntrinsicWidth(this, density, measurable, height);
    }

    default int minIntrinsicHeight(DensityScope density, IntrinsicMeasurable measurable, int width) {
        return IntrinsicDefaults.minIntrinsicHeight(this, density, measurable, width);
    }
}
