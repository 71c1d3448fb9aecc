/** Stand-in for the text-drawable library, which no registry here serves: a coloured thumbnail with text on it. */
package d.a.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Makes text thumbnails: a filled square with the text centred on it in white.
 */
public class a {

    public static d_2 a() {
        return new d_2();
    }

    /**
     * Builds the thumbnails.
     */
    public static class d_2 {

        public Drawable a(String text, int color) {
            return new TextDrawable(text, color);
        }
    }

    /**
     * Fills its bounds with the colour and draws the text at half the bounds' height. Its
     * intrinsic size is 64 x 64 px.
     */
    private static class TextDrawable extends Drawable {

        private static final int SIZE = 64;

        private final String text;
        private final Paint fillPaint = new Paint();
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextDrawable(String text, int color) {
            this.text = text;
            fillPaint.setColor(color);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawRect(b, fillPaint);
            textPaint.setTextSize(b.height() / 2f);
            float baseline = b.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(text, b.exactCenterX(), baseline, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return SIZE;
        }

        @Override
        public int getIntrinsicHeight() {
            return SIZE;
        }

        @Override
        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
