// Small stand-in replacement for the Android Image Cropper library's class of this name (the library
// is not served here), written from its callers in this project (unnamed.CropWindowHelper).
package com.theartofdev.edmodo.cropper;

import unnamed.CropWindowHelper;

/**
 * The drag started by a touch: which corner, edge or the centre it moves.
 */
public final class CropWindowMoveHandler {
    public final Type type;

    public CropWindowMoveHandler(Type type, CropWindowHelper cropWindowHelper, float touchX, float touchY) {
        this.type = type;
    }

    /**
     * The part of the crop window a drag moves.
     */
    public enum Type {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER
    }
}
