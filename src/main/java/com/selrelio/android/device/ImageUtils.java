/*
 * Picture helpers: sending a picture to the system crop screen, and reading a content Uri into a
 * Bitmap.
 */
package com.selrelio.android.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	/** Asks the system's crop screen to crop the picture in to the size given, into out. */
	public static void cropImageUri(Activity activity, Uri in, Uri out, int width, int height,
			int requestCode) {
		// The result comes back to the activity's onActivityResult with requestCode; if no app
		// handles this action, startActivityForResult throws ActivityNotFoundException.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.putExtra("crop", "true");
		// Square crop box: aspect 1 to 1, scaled to width by height.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		// The cropped JPEG is written to out rather than returned in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	public static Bitmap decodeUriToBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException | SecurityException e) {
			// Also null when the stream holds no decodable picture, since decodeStream returns
			// null in that case.
			return null;
		}
	}
}
