package com.dalvilia.tmw;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.RotatedTextDrawable;

/**
 * Bound service that lays the watermark over the whole screen: the text through a
 * RotatedTextDrawable and the logo image, both under one alpha. The overlay is added when the
 * service is bound and stays hidden until showWatermark.
 */
public class TMWService extends Service {
    public WindowManager windowManager = null;
    public FrameLayout watermarkLayout = null;
    public ImageView textView = null;
    public ImageView imageView = null;
    public RotatedTextDrawable textDrawable = null;
    public boolean screenCapture = false;
    public boolean viewAdded = false;

    public float alpha = 0.1F;
    public String text = "";
    public String textColor = "#FFFFFF";
    public boolean textBorder = true;
    public boolean repetitionMode = true;
    public int textPositionX = 1;
    public int textPositionY = 1;
    public int imageAngle = -45;

    public final IBinder binder = new WatermarkBinder();

    public class WatermarkBinder extends Binder {
        public TMWService getService() {
            return TMWService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        watermarkLayout = new FrameLayout(this);
        watermarkLayout.setVisibility(View.GONE);
        watermarkLayout.setAlpha(alpha);

        textView = new ImageView(this);
        textView.setScaleType(ImageView.ScaleType.MATRIX);
        watermarkLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView = new ImageView(this);
        imageView.setRotation(imageAngle);
        watermarkLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        makeTextDrawable(getResources().getConfiguration().orientation);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // true lets the screen be captured; otherwise the overlay window is secure, and a secure
        // window on screen keeps captures from being taken.
        screenCapture = intent.getBooleanExtra("TMW_screenCapture", false);

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (!screenCapture) flags |= WindowManager.LayoutParams.FLAG_SECURE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, flags, PixelFormat.TRANSLUCENT);
        windowManager.addView(watermarkLayout, params);
        viewAdded = true;

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        removeWatermark();
        return false;
    }

    @Override
    public void onDestroy() {
        removeWatermark();
        super.onDestroy();
    }

    public void removeWatermark() {
        if (viewAdded) {
            windowManager.removeView(watermarkLayout);
            viewAdded = false;
        }
    }

    /**
     * The drawable's bitmap is sized for one orientation, so a turn of the screen builds a new one
     * that keeps the current text settings.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        makeTextDrawable(newConfig.orientation);
    }

    public void makeTextDrawable(int orientation) {
        // RotatedTextDrawable takes the portrait size and swaps it itself for orientation 2.
        Point real = new Point();
        windowManager.getDefaultDisplay().getRealSize(real);
        Point size = new Point(Math.min(real.x, real.y), Math.max(real.x, real.y));

        RotatedTextDrawable drawable = new RotatedTextDrawable(this, size, text, orientation);
        drawable.setText(text);
        if (textDrawable != null) {
            drawable.setSpacing(textDrawable.getSpacing());
            drawable.setTextScale(textDrawable.getTextScale());
            drawable.setAngle(textDrawable.getAngle());
        }
        textDrawable = drawable;
        textDrawable.setTextColor(textColor);
        textDrawable.setShowStroke(textBorder);
        setRepetitionMode(repetitionMode);
        textView.setImageDrawable(textDrawable);
    }

    public void showWatermark() {
        watermarkLayout.setVisibility(View.VISIBLE);
    }

    public void hideWatermark() {
        watermarkLayout.setVisibility(View.GONE);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        watermarkLayout.setAlpha(alpha);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setText(String text) {
        this.text = text;
        textDrawable.setText(text);
    }

    public void setTextSpacing(int spacing) {
        textDrawable.setSpacing(spacing);
    }

    public int getTextSpacing() {
        return textDrawable.getSpacing();
    }

    public void setTextSize(float size) {
        textDrawable.setTextScale(size);
    }

    public float getTextSize() {
        return textDrawable.getTextScale();
    }

    public void setTextAngle(int angle) {
        textDrawable.setAngle(angle);
    }

    public int getTextAngle() {
        return textDrawable.getAngle();
    }

    /**
     * x and y are columns and rows 0..2 of a 3x3 grid. The drawable uses them only without
     * repetition, so setRepetitionMode applies them again when repetition goes off.
     */
    public void setTextPosition(int x, int y) {
        textPositionX = x;
        textPositionY = y;
        textDrawable.setAlign(x, y);
    }

    public void setRepetitionMode(boolean mode) {
        repetitionMode = mode;
        textDrawable.setRepeat(mode);
        textDrawable.setAlign(textPositionX, textPositionY);
    }

    public void setTextColor(String color) {
        textColor = color;
        textDrawable.setTextColor(color);
    }

    public void setTextBorder(boolean border) {
        textBorder = border;
        textDrawable.setShowStroke(border);
    }

    public void setTextVisibility(boolean visible) {
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageUri(String uri) {
        imageView.setImageURI(Uri.parse(uri));
    }

    public void setImageAngle(int angle) {
        imageAngle = angle;
        imageView.setRotation(angle);
    }

    public int getImageAngle() {
        return imageAngle;
    }

    /**
     * The same 3x3 grid as the text: x 0..2 is left, centre, right and y 0..2 is top, centre,
     * bottom.
     */
    public void setImagePosition(int x, int y) {
        int horizontal = x == 0 ? Gravity.LEFT : (x == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        int vertical = y == 0 ? Gravity.TOP : (y == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.gravity = horizontal | vertical;
        imageView.setLayoutParams(params);
    }

    public void setImageVisibility(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
