package units;

/**
 * Dp values as Java sees them: a Dp is stored as its plain float value.
 */
public final class DensityUnits {

    private DensityUnits() {
    }

    public static float of(int dp) {
        return (float) dp;
    }
}
