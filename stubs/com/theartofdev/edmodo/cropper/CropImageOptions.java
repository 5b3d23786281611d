// Small stand-in replacement for the Android Image Cropper library's class of this name (the library
// is not served here), written from its callers in this project (unnamed.CropWindowHelper).
package com.theartofdev.edmodo.cropper;

/**
 * The crop window's size limits: the window's in view pixels, the result's in image pixels.
 */
public class CropImageOptions {
    public float minCropWindowWidth = 40;
    public float minCropWindowHeight = 40;
    public int minCropResultWidth = 40;
    public int minCropResultHeight = 40;
    public int maxCropResultWidth = Integer.MAX_VALUE;
    public int maxCropResultHeight = Integer.MAX_VALUE;
}
