/*
 * Image helpers for the crop flow: turning a picked uri into a Bitmap and a Bitmap into JPEG
 * bytes.
 */
package com.jalbetec.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * Passes straight through to the ImageUtils of another package; CropHelper treats a null
     * result as a failed compression.
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        return com.selrelio.android.device.ImageUtils.decodeUriToBitmap(context, uri);
    }

    /** The picture as JPEG bytes; null for no picture. */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
