package app.progress;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The centre texts of the triple progress view: up to three lines, top, middle and bottom, each
 * with its paint, baseline and alpha.
 */
public final class HudTextLines {
    public final int kind;
    public final String[] texts = new String[3];
    public final Paint[] paints = {new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG)};
    public final float[] positions = new float[3];
    public final int[] alphas = {255, 255, 255};

    public HudTextLines(int kind) {
        this.kind = kind;
        for (Paint paint : paints) {
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /** One line in the middle, shrunk to 1.6 radii, centred on cy; the other lines are cleared. */
    public void setText(String text, Paint paint, float textSize, float cy, float radius) {
        texts[0] = null;
        texts[2] = null;
        texts[1] = text;
        Paint line = paints[1];
        line.set(paint);
        line.setTextAlign(Paint.Align.CENTER);
        line.setTextSize(textSize);
        float maxWidth = Math.max(1f, radius * 1.6f);
        float width = text == null ? 0f : line.measureText(text);
        if (width > maxWidth) {
            line.setTextSize(textSize * maxWidth / width);
        }
        alphas[1] = line.getAlpha();
        positions[1] = cy - (line.ascent() + line.descent()) / 2f;
    }

    /** Baselines: the middle line centred on cy, the top and bottom lines gap away from it. */
    public void prepareLines(float cy, float gap) {
        for (Paint paint : paints) {
            paint.setTextAlign(Paint.Align.CENTER);
        }
        Paint middle = paints[1];
        positions[1] = cy - (middle.ascent() + middle.descent()) / 2f;
        positions[0] = positions[1] + middle.ascent() - gap - paints[0].descent();
        positions[2] = positions[1] + middle.descent() + gap - paints[2].ascent();
    }

    /** Shrinks line i to the chord of the centre circle (radius r) at its baseline. */
    public void layoutLine(float cy, float r, int i) {
        String text = texts[i];
        if (text == null || text.isEmpty()) {
            return;
        }
        Paint paint = paints[i];
        float distance = Math.abs(positions[i] + (paint.ascent() + paint.descent()) / 2f - cy)
                + (paint.descent() - paint.ascent()) / 2f;
        float chord = distance >= r ? r : 2f * (float) Math.sqrt(r * r - distance * distance);
        float maxWidth = Math.max(1f, chord * 0.9f);
        float width = paint.measureText(text);
        if (width > maxWidth) {
            paint.setTextSize(paint.getTextSize() * maxWidth / width);
        }
    }

    /** Draws the lines centred on cx with their alphas scaled by alpha (0..1). */
    public void draw(Canvas canvas, float cx, float alpha) {
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            if (text == null || text.isEmpty()) {
                continue;
            }
            Paint paint = paints[i];
            int saved = paint.getAlpha();
            paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * alphas[i]));
            canvas.drawText(text, cx, positions[i], paint);
            paint.setAlpha(saved);
        }
    }
}
