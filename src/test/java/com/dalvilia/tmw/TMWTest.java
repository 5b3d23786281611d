package com.dalvilia.tmw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.RotatedTextDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TMWTest {
    Application app = RuntimeEnvironment.getApplication();
    TMW tmw = new TMW(app);
    ServiceController<TMWService> controller;

    /** Binds the service the way startWatermark would, past its expiry check. */
    TMWService bind(boolean screenCapture) {
        Intent intent = new Intent(app, TMWService.class).putExtra("TMW_screenCapture", screenCapture);
        controller = Robolectric.buildService(TMWService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TMWService.class), controller.get().onBind(intent));
        app.bindService(intent, tmw.core.serviceConnection, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tmw.isServiceRunning());
        return controller.get();
    }

    List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void policiesWithoutService() {
        int[][] clamps = {{0, 150, 100}, {0, 35, 35}, {1, 10, 50}, {1, 20000, 10000}, {2, -5, 0}, {7, -120, -90}, {8, 120, 90}};
        for (int[] c : clamps) {
            assertEquals(0, tmw.setPolicy(c[0], c[1]));
            assertEquals(String.valueOf(c[2]), tmw.getPolicy(c[0]));
        }
        // slots 1..9 of the 3x3 grid are read back as set
        tmw.setPolicy(9, 6);
        assertEquals(2, tmw.core.textPositionX);
        assertEquals(1, tmw.core.textPositionY);
        assertEquals("6", tmw.getPolicy(9));
        tmw.setPolicy(10, 1);
        assertEquals("1", tmw.getPolicy(10));

        // without repetition the angle may not lean off the top or bottom row
        tmw.setPolicy(6, false);
        tmw.setPolicy(9, 2);
        tmw.setPolicy(7, -30);
        assertEquals("0", tmw.getPolicy(7));
        tmw.setPolicy(7, 30);
        assertEquals("30", tmw.getPolicy(7));
        tmw.setPolicy(9, 8);
        assertEquals("0", tmw.getPolicy(7));
        tmw.setPolicy(6, true);
        tmw.setPolicy(7, 30);
        assertEquals("30", tmw.getPolicy(7));

        for (int id : new int[] {5, 11, 12, 13, 14, 15, 16, 18, 19}) {
            boolean value = !Boolean.parseBoolean(tmw.getPolicy(id));
            tmw.setPolicy(id, value);
            assertEquals(String.valueOf(value), tmw.getPolicy(id));
        }
        tmw.setPolicy(3, "text");
        tmw.setPolicy(4, "file:///logo.png");
        tmw.setPolicy(4, "");
        tmw.setPolicy(17, "#FF0000");
        tmw.setPolicy(20, 2);
        assertEquals("text", tmw.getPolicy(3));
        assertEquals("file:///logo.png", tmw.getPolicy(4));
        assertEquals("#FF0000", tmw.getPolicy(17));
        assertEquals("2", tmw.getPolicy(20));
        assertNull(tmw.getPolicy(99));
    }

    @Test
    public void policiesWithService() throws Exception {
        tmw.setPolicy(1, 200);
        tmw.setPolicy(3, "before");
        TMWService service = bind(true);
        // stored settings are applied on connect
        assertEquals(200, service.getTextSpacing());
        assertEquals("before\n", service.textDrawable.getText());
        assertEquals(0, ((WindowManager.LayoutParams) service.watermarkLayout.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_SECURE);

        tmw.setPolicy(0, 40);
        tmw.setPolicy(2, 50);
        tmw.setPolicy(8, 30);
        tmw.setPolicy(6, false);
        tmw.setPolicy(9, 9);
        tmw.setPolicy(7, -20);
        tmw.setPolicy(10, 3);
        tmw.setPolicy(11, false);
        tmw.setPolicy(12, false);
        tmw.setPolicy(17, "#FF0000");
        tmw.setPolicy(18, false);
        assertEquals(0.4f, service.watermarkLayout.getAlpha(), 0.001f);
        assertEquals(0.5f, service.textDrawable.getTextScale(), 0.001f);
        assertEquals(30f, service.imageView.getRotation(), 0.001f);
        assertFalse(service.textDrawable.repeat);
        assertEquals(2, service.textDrawable.horizontalAlign);
        assertEquals(2, service.textDrawable.verticalAlign);
        assertEquals(-20, service.textDrawable.getAngle());
        assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) service.imageView.getLayoutParams()).gravity);
        assertEquals(View.GONE, service.textView.getVisibility());
        assertEquals(View.GONE, service.imageView.getVisibility());
        assertEquals(Color.RED, service.textDrawable.fillPaint.getColor());
        assertFalse(service.textDrawable.showStroke);

        File logo = new File(app.getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tmw.setPolicy(4, "file://" + logo.getAbsolutePath());
        assertNotNull(service.imageView.getDrawable());

        // getPolicy reads the live values back from the service
        service.setAlpha(0.7f);
        service.setTextSpacing(300);
        service.setTextSize(0.8f);
        service.setTextAngle(45);
        service.setImageAngle(-60);
        assertEquals("70", tmw.getPolicy(0));
        assertEquals("300", tmw.getPolicy(1));
        assertEquals("80", tmw.getPolicy(2));
        assertEquals("45", tmw.getPolicy(7));
        assertEquals("-60", tmw.getPolicy(8));

        // a turn to landscape rebuilds the text bitmap and keeps the settings and the text's lines
        service.setText("name\nmail");
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        tmw.configurationChanged(landscape);
        Bitmap bitmap = service.textDrawable.getBitmap();
        assertTrue(bitmap.getWidth() > bitmap.getHeight());
        assertEquals(300, service.getTextSpacing());
        assertEquals(45, service.getTextAngle());
        assertArrayEquals(new String[] { "name\nmail" }, service.textDrawable.lines);
    }

    @Test
    public void watermarkDrawnAndShownByResumeAndPause() {
        tmw.setPolicy(3, "WATERMARK");
        tmw.resume();
        TMWService service = bind(false);
        assertTrue((((WindowManager.LayoutParams) service.watermarkLayout.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(views().contains(service.watermarkLayout));
        // the activity resumed before the binding finished, so the watermark shows at once
        assertEquals(View.VISIBLE, service.watermarkLayout.getVisibility());

        Bitmap bitmap = Bitmap.createBitmap(service.textDrawable.getBitmap().getWidth(), service.textDrawable.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        service.textDrawable.draw(new Canvas(bitmap));
        boolean drawn = false;
        for (int y = 0; y < bitmap.getHeight() && !drawn; y++) {
            for (int x = 0; x < bitmap.getWidth() && !drawn; x++) drawn = Color.alpha(bitmap.getPixel(x, y)) != 0;
        }
        assertTrue(drawn);

        tmw.pause();
        assertEquals(View.GONE, service.watermarkLayout.getVisibility());
        tmw.resume();
        assertEquals(View.VISIBLE, service.watermarkLayout.getVisibility());
        // policy 5 holds the watermark as it is
        tmw.setPolicy(5, true);
        tmw.pause();
        assertEquals(View.VISIBLE, service.watermarkLayout.getVisibility());
    }

    @Test
    public void textDrawableLeavesTheCanvasAsGiven() {
        RotatedTextDrawable drawable = new RotatedTextDrawable(app, new Point(200, 100), "", 0);
        drawable.setText(null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        canvas.translate(10, 20);
        Matrix given = new Matrix();
        given.setTranslate(10, 20);
        for (boolean repeat : new boolean[] {true, false}) {
            drawable.setRepeat(repeat);
            drawable.draw(canvas);
            assertEquals(given, canvas.getMatrix());
        }
    }

    @Test
    public void timeTickerRefreshesText() throws Exception {
        TMWService service = bind(true);
        tmw.setPolicy(15, true);
        String[] patterns = {"\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}\n", "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n"};
        for (int format = 1; format <= 2; format++) {
            tmw.setPolicy(20, format);
            service.setText("stale");
            tmw.resume();
            for (int i = 0; i < 100 && service.text.equals("stale"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(service.text, service.text.matches(patterns[format - 1]));
            tmw.pause();
            assertNull(tmw.core.timeTextThread);
        }
        tmw.setPolicy(20, 0);
        tmw.resume();
        assertNull(tmw.core.timeTextThread);
    }

    @Test
    public void stopWatermarkUnbinds() {
        TMWService service = bind(true);
        tmw.stopWatermark(app);
        assertFalse(tmw.isServiceRunning());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(tmw.core.serviceConnection));
        controller.unbind();
        assertFalse(views().contains(service.watermarkLayout));
    }

    @Test
    public void startWatermarkExpired() {
        assertEquals(-1000, tmw.startWatermark(app));
        assertFalse(tmw.isServiceRunning());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
