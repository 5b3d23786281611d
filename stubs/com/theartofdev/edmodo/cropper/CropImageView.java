// Small stand-in replacement for the Android Image Cropper library's class of this name (the library
// is not served here), written from its callers in this project (unnamed.CropWindowHelper): only
// the crop shape it names.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    /**
     * The shape of the crop window.
     */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
