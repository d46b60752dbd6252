/*
 * Subclasses the cropper library's CropImageActivity without adding or overriding anything.
 */
package com.welvono.fsci.view.crop;

import com.theartofdev.edmodo.cropper.CropImageActivity;

public class LandscapeCropImageActivity extends CropImageActivity {

}
