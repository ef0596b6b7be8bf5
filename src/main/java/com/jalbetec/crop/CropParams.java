/*
 * Settings for one CropHelper run, created with a fresh output file in the shared crop cache
 * folder.
 */
package com.jalbetec.crop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * How a picture is picked: whether it is cropped (enable, crop), whether the result is compressed
 * into a smaller JPEG, the crop's size, and the file the result goes to.
 */
public class CropParams {
    public Uri uri;
    public boolean enable = true;
    public boolean crop = true;
    public boolean compress = false;
    public int outputX = 300, outputY = 300, aspectX = 1, aspectY = 1;
    public int compressWidth = 640, compressHeight = 640, compressQuality = 90;

    public CropParams(Context context) {
        File dir = CropHelper.cacheDir(context);
        // Named by the current time in milliseconds, so instances made at different moments get
        // different files.
        uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * True only when both enable and crop are set; either one false skips the crop step.
     */
    boolean cropping() {
        return enable && crop;
    }
}
