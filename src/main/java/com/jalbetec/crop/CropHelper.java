/*
 * Runs a pick, crop and compress pipeline as static steps around the caller's activity results.
 * The caller starts a gallery or camera intent with its request code and passes every result to
 * handleResult. That method may start the crop intent through the callback and get its result back
 * the same way before it reports one final uri. All pictures land in one shared cache folder,
 * which CropParams also writes into and clearCacheDir empties.
 */
package com.jalbetec.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the gallery (request 127) or the camera (128), has the system crop it
 * (129) when the params ask for it, and compresses it when they ask for that, reporting to the
 * CropCallback.
 */
public class CropHelper {
    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_CROP = 129;
    /**
     * Created lazily by cacheDir and shared statically; it stays null until the first call, so
     * clearCacheDir before any CropParams or compression does nothing.
     */
    private static File cacheDir;

    static File cacheDir(Context context) {
        if (cacheDir == null) {
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "crop");
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its shot to params.uri, which is why handleResult reads a camera
        // result from params.uri and not from data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    static Intent buildCropIntent(CropParams params, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        intent.putExtra("scale", true);
        // The crop result goes to params.uri instead of the result data, so cropping a camera shot
        // overwrites that shot in place.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    public static void handleResult(CropCallback callback, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so callers may forward every result here.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)
            return;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        // getCropParams must return the instance the camera or crop intent was built with: a new
        // CropParams gets a new file name, and params.uri would name a file nothing wrote.
        CropParams params = callback.getCropParams();
        if (params == null) {
            callback.onFailed("no crop params");
            return;
        }
        Uri picked = requestCode == REQUEST_GALLERY ? (data == null ? null : data.getData()) : params.uri;
        if (picked == null) {
            callback.onFailed("no picture");
            return;
        }
        // Gallery and camera results go on to the crop when cropping() is true; the crop result
        // returns with REQUEST_CROP and falls through to the steps below, so a picture is cropped
        // at most once.
        if (requestCode != REQUEST_CROP && params.cropping()) {
            callback.handleIntent(buildCropIntent(params, picked), REQUEST_CROP);
            return;
        }
        if (params.compress) {
            Uri compressed = compress(callback, params, picked);
            if (compressed == null)
                callback.onFailed("compress failed");
            else
                callback.onCompressed(compressed);
        } else {
            callback.onPhotoCropped(picked);
        }
    }

    private static Uri compress(CropCallback callback, CropParams params, Uri source) {
        Context context = contextOf(callback);
        if (context == null)
            return null;
        Bitmap bitmap = ImageUtils.decodeUriAsBitmap(context, source);
        if (bitmap == null)
            return null;
        // Fits the picture inside compressWidth by compressHeight without enlarging it: 1280x960
        // with 640x640 gives min(0.5, 0.667) = 0.5, so 640x480; a 320x240 picture gives min(2,
        // 2.67), capped to 1, and keeps its size.
        float scale = Math.min(1f, Math.min(params.compressWidth / (float) bitmap.getWidth(),
                params.compressHeight / (float) bitmap.getHeight()));
        // Math.max(1, ...) keeps a very thin picture from scaling to a zero side, which
        // createScaledBitmap rejects.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        File file = new File(cacheDir(context), "compressed_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    private static Context contextOf(CropCallback callback) {
        // A callback that is itself a Context, such as an Activity, or a support Fragment yields a
        // context; a detached Fragment gives null, and then compress returns null and onFailed is
        // called.
        if (callback instanceof Context)
            return (Context) callback;
        if (callback instanceof android.support.v4.app.Fragment)
            return ((android.support.v4.app.Fragment) callback).getActivity();
        return null;
    }

    /** Deletes the pictures picked and cropped so far. */
    public static void clearCacheDir() {
        if (cacheDir == null)
            return;
        File[] files = cacheDir.listFiles();
        if (files != null)
            for (File file : files)
                file.delete();
    }
}
