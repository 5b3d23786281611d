/*
 * Holds the crop window rectangle and its size limits, and maps a touch point to the corner, edge
 * or center it should drag. Limits arrive through applyOptions and the setters. The scale factors
 * convert result-pixel limits into window units, and the min/max getters take the stricter of the
 * window and result limit. getMoveHandler picks an oval or rectangle hit test and wraps the chosen
 * type in a CropWindowMoveHandler, or returns null when the touch misses.
 */
package unnamed;

import android.graphics.RectF;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropWindowMoveHandler;

public final class CropWindowHelper {
    public float minCropWindowWidth;
    public float minCropWindowHeight;
    public float maxCropWindowWidth;
    public float maxCropWindowHeight;
    public float minCropResultWidth;
    public float minCropResultHeight;
    public float maxCropResultWidth;
    public float maxCropResultHeight;
    /**
     * cropWindowRect is final and updated in place by setCropWindowRect; tempRect is the scratch
     * copy that getRect hands out.
     */
    public final RectF cropWindowRect = new RectF();
    public final RectF tempRect = new RectF();
    /**
     * The scale factors default to 1, so the min/max getters divide by a non-zero value even
     * before setCropWindowLimits runs.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * The zone is a square of side 2*targetRadius centered on the corner, not a circle.
     */
    public static boolean isInCornerTargetZone(float x, float y, float edgeX, float edgeY, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && Math.abs(y - edgeY) <= targetRadius;
    }

    /**
     * x must lie strictly between the edge's ends, and the band reaches targetRadius above and
     * below edgeY.
     */
    public static boolean isInHorizontalTargetZone(float x, float y, float left, float right, float edgeY, float targetRadius) {
        return x > left && x < right && Math.abs(y - edgeY) <= targetRadius;
    }

    public static boolean isInVerticalTargetZone(float x, float y, float edgeX, float top, float bottom, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > top && y < bottom;
    }

    public final boolean isWindowTooSmall() {
        return !isWindowBigEnough();
    }

    /**
     * Result limits are in image pixels, and dividing by scaleY turns them into window units. For
     * example, a maxCropResultHeight of 2000 at scaleY 4 gives 500, so a window maximum of 800 is
     * capped at 500.
     */
    public float getMaxCropHeight() {
        return Math.min(maxCropWindowHeight, maxCropResultHeight / scaleY);
    }

    public float getMaxCropWidth() {
        return Math.min(maxCropWindowWidth, maxCropResultWidth / scaleX);
    }

    /**
     * The larger minimum wins. For example, a window minimum of 40 and a result minimum of 300 at
     * scaleX 2 gives max(40, 150) = 150.
     */
    public float getMinCropHeight() {
        return Math.max(minCropWindowHeight, minCropResultHeight / scaleY);
    }

    public float getMinCropWidth() {
        return Math.max(minCropWindowWidth, minCropResultWidth / scaleX);
    }

    /**
     * Null means the point hit no zone, and callers must treat it as no drag.
     */
    public CropWindowMoveHandler getMoveHandler(final float x, final float y, final float targetRadius, final CropImageView.CropShape cropShape) {
        CropWindowMoveHandler.Type type;
        if (cropShape == CropImageView.CropShape.OVAL) {
            type = getOvalMoveType(x, y);
        }
        else {
            type = getRectMoveType(x, y, targetRadius);
        }
        CropWindowMoveHandler cropWindowMoveHandler;
        if (type != null) {
            cropWindowMoveHandler = new CropWindowMoveHandler(type, this, x, y);
        }
        else {
            cropWindowMoveHandler = null;
        }
        return cropWindowMoveHandler;
    }

    // Splits the window into a 3x3 grid with narrow outer cells and picks the cell under the touch point
    public final CropWindowMoveHandler.Type getOvalMoveType(float x, float y) {
        CropWindowMoveHandler.Type type;
        // Outer cells are one sixth of the window and the middle four sixths. For a 600-wide
        // window at left 0, x below 100 is the left column, below 500 the middle, and anything
        // else the right. Points outside the window still map to the nearest cell, so this never
        // returns null.
        float cellWidth = cropWindowRect.width() / 6.0f;
        float left = cropWindowRect.left;
        float cellHeight = cropWindowRect.height() / 6.0f;
        float topBoundary = cropWindowRect.top + cellHeight;
        float bottomBoundary = cropWindowRect.top + (cellHeight * 5.0f);
        if (x < left + cellWidth) {
            if (y < topBoundary) {
                type = CropWindowMoveHandler.Type.TOP_LEFT;
            } else if (y < bottomBoundary) {
                type = CropWindowMoveHandler.Type.LEFT;
            } else {
                type = CropWindowMoveHandler.Type.BOTTOM_LEFT;
            }
        } else if (x < left + (cellWidth * 5.0f)) {
            if (y < topBoundary) {
                type = CropWindowMoveHandler.Type.TOP;
            } else if (y < bottomBoundary) {
                type = CropWindowMoveHandler.Type.CENTER;
            } else {
                type = CropWindowMoveHandler.Type.BOTTOM;
            }
        } else if (y < topBoundary) {
            type = CropWindowMoveHandler.Type.TOP_RIGHT;
        } else if (y < bottomBoundary) {
            type = CropWindowMoveHandler.Type.RIGHT;
        } else {
            type = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        }
        return type;
    }

    /**
     * Each call returns the same tempRect, so a kept reference is overwritten by the next call;
     * editing it does not change cropWindowRect.
     */
    public RectF getRect() {
        tempRect.set(cropWindowRect);
        return tempRect;
    }

    /**
     * Order matters here. Corners beat edges. When either side is under 100, any inside point
     * returns CENTER before the edge tests, so a small window can still be moved instead of only
     * resized.
     */
    public final CropWindowMoveHandler.Type getRectMoveType(float x, float y, float targetRadius) {
        if (isInCornerTargetZone(x, y, this.cropWindowRect.left, this.cropWindowRect.top, targetRadius)) {
            return CropWindowMoveHandler.Type.TOP_LEFT;
        }
        if (isInCornerTargetZone(x, y, this.cropWindowRect.right, this.cropWindowRect.top, targetRadius)) {
            return CropWindowMoveHandler.Type.TOP_RIGHT;
        }
        if (isInCornerTargetZone(x, y, this.cropWindowRect.left, this.cropWindowRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        }
        if (isInCornerTargetZone(x, y, this.cropWindowRect.right, this.cropWindowRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        }
        if (isInsideRect(x, y, this.cropWindowRect.left, this.cropWindowRect.top, this.cropWindowRect.right, this.cropWindowRect.bottom) && isWindowTooSmall()) {
            return CropWindowMoveHandler.Type.CENTER;
        }
        if (isInHorizontalTargetZone(x, y, this.cropWindowRect.left, this.cropWindowRect.right, this.cropWindowRect.top, targetRadius)) {
            return CropWindowMoveHandler.Type.TOP;
        }
        if (isInHorizontalTargetZone(x, y, this.cropWindowRect.left, this.cropWindowRect.right, this.cropWindowRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.BOTTOM;
        }
        if (isInVerticalTargetZone(x, y, this.cropWindowRect.left, this.cropWindowRect.top, this.cropWindowRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.LEFT;
        }
        if (isInVerticalTargetZone(x, y, this.cropWindowRect.right, this.cropWindowRect.top, this.cropWindowRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.RIGHT;
        }
        // For a big enough window, inside points that are near no edge move the whole window;
        // points outside every zone give null.
        if (isInsideRect(x, y, this.cropWindowRect.left, this.cropWindowRect.top, this.cropWindowRect.right, this.cropWindowRect.bottom) && !isWindowTooSmall()) {
            return CropWindowMoveHandler.Type.CENTER;
        }
        return null;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    /**
     * Sets only the window maxima and the scale; the window minima come from applyOptions.
     */
    public void setCropWindowLimits(float maxWidth, float maxHeight, float scaleX, float scaleY) {
        this.maxCropWindowWidth = maxWidth;
        this.maxCropWindowHeight = maxHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Copies the window minima and both result limits, but not the window maxima, which only
     * setCropWindowLimits sets.
     */
    public void applyOptions(final CropImageOptions cropImageOptions) {
        minCropWindowWidth = cropImageOptions.minCropWindowWidth;
        minCropWindowHeight = cropImageOptions.minCropWindowHeight;
        minCropResultWidth = cropImageOptions.minCropResultWidth;
        minCropResultHeight = cropImageOptions.minCropResultHeight;
        maxCropResultWidth = cropImageOptions.maxCropResultWidth;
        maxCropResultHeight = cropImageOptions.maxCropResultHeight;
    }

    public void setMaxCropResultSize(int width, int height) {
        maxCropResultWidth = width;
        maxCropResultHeight = height;
    }

    public void setMinCropResultSize(int width, int height) {
        minCropResultWidth = width;
        minCropResultHeight = height;
    }

    public void setCropWindowRect(RectF rectF) {
        cropWindowRect.set(rectF);
    }

    /**
     * Uses a fixed threshold of 100 on each side; a side of exactly 100 counts as big enough.
     */
    public boolean isWindowBigEnough() {
        return !(cropWindowRect.width() < 100.0f) && !(cropWindowRect.height() < 100.0f);
    }

    public static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }
}
