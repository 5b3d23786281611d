package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

/**
 * Drawable that draws text rotated at a given angle, either tiled in rows across the bitmap
 * or drawn once at a chosen alignment.
 */
public final class RotatedTextDrawable extends BitmapDrawable{
    public String text = null;
    public String[] lines = null;

    public int spacing = 50;
    public float textScale = 0.3f;
    public boolean repeat = true;
    public int angle = -45;
    // 0 = left, 1 = center, 2 = right
    public int horizontalAlign = 1;
    // 0 = top, 1 = center, 2 = bottom
    public int verticalAlign = 1;
    public Context context;
    public TextPaint fillPaint, strokePaint;
    public String textColor ="#FFFFFF";
    public boolean showStroke = true;
    public Bitmap bitmap;

    public int orientation = 0;

    public RotatedTextDrawable(Context mContext, Point size, String msg, int orientation) {
        // Orientation 2 swaps width and height, so a 1080x1920 size gives a 1920x1080 bitmap.
        // ALPHA_8 stores only alpha, so only coverage and alpha of the drawn text are kept.
        super(mContext.getResources(), Bitmap.createBitmap((orientation != 2 ? size.x: size.y), (orientation != 2 ? size.y: size.x), Bitmap.Config.ALPHA_8));
        this.context = mContext;
        this.orientation = orientation;
        this.text = msg;
        // lines stays null for empty text. draw returns early when text is empty, so it never
        // reads lines in that case.
        if(this.text != null && this.text.length() > 0) {
            this.lines = this.text.split("\n");
        } else {
            this.text = "";
        }

        setBounds(0, 0, (orientation != 2 ?size.x: size.y), (orientation != 2 ? size.y: size.x));

        this.fillPaint = new TextPaint();
        // Size is (textScale + 0.3) times a 24th of the height, and the division by 24 is integer
        // division. For height 1920: 0.6 * 80 = 48.
        this.fillPaint.setTextSize((this.textScale + 0.3f) * ((orientation != 2?this.getBounds().height():this.getBounds().width()) / 24));
        this.fillPaint.setTypeface(Typeface.DEFAULT);

        try {
            this.fillPaint.setColor(Color.parseColor(this.textColor));
        } catch (Exception e) {
            this.fillPaint.setColor(Color.WHITE);
            e.printStackTrace();
        }

        this.strokePaint = new TextPaint();
        this.strokePaint.setTextSize((this.textScale + 0.3f) * ((orientation != 2?this.getBounds().height():this.getBounds().width()) / 24));
        this.strokePaint.setTypeface(Typeface.DEFAULT);
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(5f);

        // Renders once into the backing bitmap at construction. Setters call invalidateSelf, and
        // draw then paints onto whatever canvas it is given.
        Canvas canvas = new Canvas(getBitmap());
        Log.d("drqwtest", "make textbitmap!!");
        this.draw(canvas);
    }

    /**
     * Returns the current message text.
     *
     * @return the current message text
     */
    public String getText() {
        return this.text;
    }

    /**
     * Returns the current text scale.
     *
     * @return the current text scale
     */
    public float getTextScale() {
        return this.textScale;
    }

    /**
     * Sets the spacing between repetitions of the message.
     *
     * @param spacing the spacing between repetitions of the message
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        this.invalidateSelf();
    }

    /**
     * Sets the text to draw.
     *
     * @param msgText the text to draw
     */
    public void setText(String msgText) {
        this.text = msgText;
        // Null stores the literal text "/n/n". The text is split on "\n\n", unlike the
        // constructor's "\n".
        if(this.text == null) {
            this.text = "/n/n";
        }
        this.lines = this.text.split("\n\n");

        this.invalidateSelf();
    }

    /**
     * Draws the Drawable onto the given canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        bitmap = getBitmap();
        if(text.length() <= 0)
            return;

        // Clears any transform left by earlier drawing before laying out tiles. The caller's
        // matrix comes back at the end through save and restore.
        canvas.save();
        canvas.setMatrix(null);
        String[] tlines = this.text.split("\n");

        // Layout width is the widest single line as measured with fillPaint.
        int origMaxWidth = 0;
        for(int i = 0; i < tlines.length; i++){
            int tmpMaxWidth = (int) this.fillPaint.measureText(tlines[i]);

            if(origMaxWidth < tmpMaxWidth){
                origMaxWidth = tmpMaxWidth;
            }
        }

        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();

        int currentHeight = 0;
        // Tiled mode adds rows until currentHeight reaches the bitmap height. Each row uses the
        // next entry of lines, wrapping around.
        if(repeat) {
            int i = 0;
            int lineIndex = 0;

            LOOP:
            while(true) {
                while(true) {
                    if(currentHeight >= height) {
                        break LOOP;
                    }

                    int useMaxWidth = origMaxWidth;

                    StaticLayout staticLayout = new StaticLayout(this.lines[lineIndex], this.fillPaint, useMaxWidth, Layout.Alignment.ALIGN_CENTER, 1.f, 0.0f, true);
                    int tileHeight = staticLayout.getHeight();

                    float centerX = useMaxWidth / 2;
                    float centerY = tileHeight / 2;
                    // Rotates about the tile's own center, so every tile turns in place.
                    canvas.rotate(this.angle, centerX, centerY);

                    StaticLayout outlineLayout = new StaticLayout(this.lines[lineIndex], this.strokePaint, useMaxWidth, Layout.Alignment.ALIGN_CENTER, 1.f, 0.0f, true);
                    if(this.showStroke) {
                        outlineLayout.draw(canvas);
                    }

                    staticLayout.draw(canvas);
                    ++i;
                    // A row ends once i tiles of width plus spacing exceed the bitmap width. With
                    // width 1080, tile 300 and spacing 50, the row ends after 4 tiles (4 * 350 =
                    // 1400), so the fourth tile runs past the edge.
                    if(i * (useMaxWidth + this.spacing) > width) {
                        lineIndex = (lineIndex + 1) % this.lines.length;
                        i = 0;
                        // The matrix is reset, so the translate must use the running total height.
                        canvas.setMatrix(null);

                        currentHeight += tileHeight;
                        currentHeight += this.spacing;

                        canvas.translate(0, currentHeight);
                    } else {
                        // Undoes the rotation before shifting, so the next tile moves along the
                        // unrotated x-axis.
                        canvas.rotate(0 - this.angle, centerX, centerY);
                        canvas.translate(useMaxWidth + this.spacing, 0);
                    }
                }
            }
        } else {
            RectF lineBounds = null;
            int offsetY = 0;
            StaticLayout staticLayout = new StaticLayout(this.text, this.fillPaint, origMaxWidth, Layout.Alignment.ALIGN_CENTER, 1.f, 0.0f, true);
            float lineStartX = 0.0F;
            float lineStartY = 0.0F;
            float lineEndX = this.bitmap.getWidth();
            float lineEndY = this.bitmap.getHeight();
            // getIdentifier returns 0 when the platform has no such dimension. In that case the
            // full height is kept.
            int resourceId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if(resourceId > 0) {
                float statusBarHeight = this.context.getResources().getDimensionPixelSize(resourceId);
                lineEndY -= statusBarHeight;
            }

            lineBounds = new RectF(lineStartX, lineStartY, lineEndX, lineEndY);
            StaticLayout outlineLayout = new StaticLayout(this.text, this.strokePaint, origMaxWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            int offsetX = 0;
            switch(this.horizontalAlign) {
                case 1:
                    // Centering with area 1080 and text 400 gives an x offset of 340.
                    offsetX = (int)((lineBounds.width() - origMaxWidth) / 2.0F);
                    break;
                case 2:
                    offsetX = (int)(lineBounds.width() - origMaxWidth);
                    break;
                case 0:
                    offsetX = 0;
            }

            if(offsetX < 0) {
                offsetX = 0;
            }

            offsetY = 0;
            // The vertical offset is not clamped like the horizontal one. Text taller than the
            // area gets a negative offset.
            switch(this.verticalAlign) {
                case 1:
                    offsetY = (int)((lineBounds.height() - staticLayout.getHeight()) / 2.0F);
                    break;
                case 2:
                    offsetY = (int)(lineBounds.height() - staticLayout.getHeight());
                    break;
                case 0:
                    offsetY = 0;
            }

            canvas.translate(offsetX, offsetY);
            // Rotation is about the layout's center after it has been moved into place.
            canvas.rotate(this.angle, origMaxWidth / 2, staticLayout.getHeight() / 2);
            if(this.showStroke) {
                outlineLayout.draw(canvas);
            }

            staticLayout.draw(canvas);
        }
        canvas.restore();
    }

    public int getAngle(){
        return angle;
    }

    public void setShowStroke(boolean showStroke){
        this.showStroke = showStroke;
        this.invalidateSelf();
    }

    /**
     * Sets the alignment of the drawable's text within the canvas.  This is only applicable
     * if repeat is set to false.
     *
     * @param hAlign the horizontal alignment (0 = left, 1 = center, 2 = right)
     * @param vAlign the vertical alignment (0 = top, 1 = center, 2 = bottom)
     */
    public void setAlign(int hAlign, int vAlign) {
        // Ignored while repeat is true, so setRepeat(false) must be called first.
        if(this.repeat) {
            return;
        }

        this.horizontalAlign = hAlign;
        this.verticalAlign = vAlign;
        this.invalidateSelf();
    }

    /**
     * A color string that fails to parse falls back to white. Setting a color also replaces any
     * alpha given earlier to setAlpha.
     */
    public void setTextColor(String color){
        this.textColor = color;
        try {
            this.fillPaint.setColor(Color.parseColor(this.textColor));
        } catch (Exception e) {
            this.fillPaint.setColor(Color.WHITE);
            e.printStackTrace();
        }

        this.invalidateSelf();
    }

    /**
     * Returns the current spacing between repetitions of the message.
     *
     * @return the current spacing between repetitions of the message
     */
    public int getSpacing() {
        return this.spacing;
    }

    /**
     * Sets the text scale. The text size is (scale + 0.3) times one 24th of the
     * bounds' height (width in orientation 2).
     *
     * @param newScale the text scale
     */
    public void setTextScale(float newScale) {
        this.textScale = newScale;
        // Same formula as the constructor, based on the bounds set there.
        this.fillPaint.setTextSize((this.textScale + 0.3f) * ((this.orientation != 2?this.getBounds().height():this.getBounds().width()) / 24));
        this.strokePaint.setTextSize((this.textScale + 0.3f) * ((this.orientation != 2?this.getBounds().height():this.getBounds().width()) / 24));
        this.invalidateSelf();
    }

    /**
     * Sets the angle of rotation for the text, in degrees.
     *
     * @param newAngle the angle of rotation for the text
     */
    public void setAngle(int newAngle) {
        this.angle = newAngle;
        this.invalidateSelf();
    }

    public void setRepeat(boolean newRepeat) {
        this.repeat = newRepeat;
        this.invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // Applies to both paints, so the outline fades along with the fill.
        this.fillPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
        this.invalidateSelf();
    }

}
