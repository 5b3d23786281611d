package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.RectF;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView.CropShape;
import com.theartofdev.edmodo.cropper.CropWindowMoveHandler.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropWindowHelperTest {
    private final CropWindowHelper helper = new CropWindowHelper();

    private Type typeAt(float x, float y, CropShape shape) {
        return helper.getMoveHandler(x, y, 20, shape).type;
    }

    @Test
    public void rectangleTouchesPickCornerEdgeOrCentre() {
        helper.setCropWindowRect(new RectF(0, 0, 300, 300));
        assertEquals(Type.TOP_LEFT, typeAt(15, 15, CropShape.RECTANGLE));
        assertEquals(Type.BOTTOM_RIGHT, typeAt(300, 320, CropShape.RECTANGLE));
        assertEquals(Type.TOP, typeAt(150, 10, CropShape.RECTANGLE));
        assertEquals(Type.RIGHT, typeAt(290, 150, CropShape.RECTANGLE));
        assertEquals(Type.CENTER, typeAt(150, 150, CropShape.RECTANGLE));
        assertNull(helper.getMoveHandler(400, 150, 20, CropShape.RECTANGLE));

        // Under 100 a side the inside is the centre, even within an edge's reach.
        helper.setCropWindowRect(new RectF(0, 0, 90, 300));
        assertEquals(Type.CENTER, typeAt(45, 10, CropShape.RECTANGLE));
    }

    @Test
    public void ovalTouchesPickTheCellOfAThreeByThreeGrid() {
        helper.setCropWindowRect(new RectF(0, 0, 600, 600));
        assertEquals(Type.TOP_LEFT, typeAt(99, 99, CropShape.OVAL));
        assertEquals(Type.TOP, typeAt(100, 0, CropShape.OVAL));
        assertEquals(Type.CENTER, typeAt(300, 300, CropShape.OVAL));
        assertEquals(Type.RIGHT, typeAt(500, 300, CropShape.OVAL));
        assertEquals(Type.BOTTOM, typeAt(300, 550, CropShape.OVAL));
    }

    @Test
    public void sizeLimitsCombineOptionsWindowLimitsAndScale() {
        CropImageOptions options = new CropImageOptions();
        options.minCropWindowWidth = 40;
        options.minCropWindowHeight = 40;
        options.minCropResultWidth = 300;
        options.minCropResultHeight = 300;
        options.maxCropResultWidth = 2000;
        options.maxCropResultHeight = 2000;
        helper.applyOptions(options);
        helper.setCropWindowLimits(800, 400, 10, 4);

        assertEquals(40, helper.getMinCropWidth(), 0);
        assertEquals(75, helper.getMinCropHeight(), 0);
        assertEquals(200, helper.getMaxCropWidth(), 0);
        assertEquals(400, helper.getMaxCropHeight(), 0);
    }
}
