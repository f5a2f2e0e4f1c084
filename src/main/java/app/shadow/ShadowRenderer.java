/*
 * Draws soft shadows on a Canvas as radial-gradient corner wedges and linear-gradient edge strips,
 * fading from one base color to transparent. setBaseColor fills the color fields that both draw
 * methods read. Each call builds a new shader, so a color change shows on the next draw. Callers
 * place each piece with a Matrix. Both draw methods change the RectF they receive.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class ShadowRenderer {
    private final Paint clipPaint;
    private final Path cornerPath;
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private int endColor;
    private int midColor;
    private int startColor;
    /**
     * Scratch arrays shared by all instances, which each draw call overwrites before building its
     * gradient.
     */
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = {0.0f, 0.5f, 1.0f};
    private static final int[] radialColors = new int[4];
    private static final float[] radialPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    private final Paint shadowPaint = new Paint();

    public ShadowRenderer() {
        this(-16777216);
    }

    public ShadowRenderer(int shadowColor) {
        Path path = new Path();
        this.cornerPath = path;
        Paint paint = new Paint();
        this.clipPaint = paint;
        setBaseColor(shadowColor);
        paint.setColor(0);
        Paint paint2 = new Paint(4);
        this.cornerPaint = paint2;
        paint2.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(paint2);
    }

    /**
     * For a non-negative sweep, builds the wedge path of the given bounds, then grows bounds
     * outward by offset so the gradient reaches past it. A negative sweep skips both steps and
     * reverses the colors.
     */
    public void drawCorner(Canvas canvas, Matrix transform, RectF bounds, int offset, float startAngle, float sweepAngle) {
        boolean isNegative;
        if (sweepAngle < 0.0f) {
            isNegative = true;
        } else {
            isNegative = false;
        }
        Path cornerPath = this.cornerPath;
        if (isNegative) {
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.endColor;
            colors[2] = this.midColor;
            colors[3] = this.startColor;
        } else {
            cornerPath.rewind();
            cornerPath.moveTo(bounds.centerX(), bounds.centerY());
            cornerPath.arcTo(bounds, startAngle, sweepAngle);
            cornerPath.close();
            bounds.inset(-offset, -offset);
            int[] colors2 = radialColors;
            colors2[0] = 0;
            colors2[1] = this.startColor;
            colors2[2] = this.midColor;
            colors2[3] = this.endColor;
        }
        float radius = bounds.width() / 2.0f;
        // A zero-width or inverted rectangle draws nothing.
        if (radius <= 0.0f) {
            return;
        }
        // Example: width 40 after growing and offset 10 give radius 20, midRatio 0.5 and positions
        // {0, 0.5, 0.75, 1}, so the strongest color begins halfway out.
        float midRatio = 1.0f - (offset / radius);
        float[] positions = radialPositions;
        positions[1] = midRatio;
        positions[2] = ((1.0f - midRatio) / 2.0f) + midRatio;
        RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, positions, Shader.TileMode.CLAMP);
        this.cornerPaint.setShader(gradient);
        canvas.save();
        canvas.concat(transform);
        // Flattens the circular gradient to the bounds' aspect ratio; 40 wide by 20 high halves
        // vertical distances.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!isNegative) {
            // Excludes the wedge itself, so the shadow lands only outside the corner.
            canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
            canvas.drawPath(cornerPath, this.clipPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, this.cornerPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix transform, RectF bounds, int offset) {
        // Net effect raises top by offset and keeps bottom. For example, top 10, bottom 20 and
        // offset 5 give top 5, bottom 20. The gradient runs from transparent at the top to the
        // strongest color at the bottom.
        bounds.bottom += offset;
        bounds.offset(0.0f, -offset);
        int[] colors = linearColors;
        colors[0] = this.endColor;
        colors[1] = this.midColor;
        colors[2] = this.startColor;
        this.edgePaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors, linearPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(bounds, this.edgePaint);
        canvas.restore();
    }

    public Paint getShadowPaint() {
        return this.shadowPaint;
    }

    public void setBaseColor(int color) {
        // Keeps the RGB of color and sets alphas of 68, 20 and 0 out of 255.
        this.startColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 68);
        this.midColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 20);
        this.endColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.startColor);
    }
}
