/*
 * Draws in two passes on each draw call: the track ring, then the progress arc on the same oval,
 * both stroked with one shared Paint whose colour and alpha are reset for each pass. The progress,
 * colour and alpha setters store their value and invalidate, so the next draw picks it up.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A progress ring: a full track circle and, over it, an arc for the progress percent (0-100),
 * clockwise from the top.
 */
public class CircleProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor;
    private int trackColor;
    private float progress;
    private int alpha = 255;

    public CircleProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidateSelf();
    }

    public int getTrackColor() {
        return trackColor;
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by half of it so the
        // ring stays inside the bounds; for example, 100x80 gives stroke 8 and a 4 px inset.
        float stroke = Math.min(getBounds().width(), getBounds().height()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(getBounds());
        oval.inset(stroke / 2f, stroke / 2f);
        paint.setColor(trackColor);
        // Each colour's own alpha is scaled by the drawable alpha; for example, colour alpha 128
        // at drawable alpha 128 paints at 64.
        paint.setAlpha(Color.alpha(trackColor) * alpha / 255);
        canvas.drawArc(oval, 0f, 360f, false, paint);
        paint.setColor(progressColor);
        paint.setAlpha(Color.alpha(progressColor) * alpha / 255);
        // Starts at -90 degrees, the top; progress 25 sweeps 90 degrees to the right side.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
