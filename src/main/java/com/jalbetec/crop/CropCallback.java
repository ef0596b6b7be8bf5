/*
 * Contract that CropHelper.handleResult drives: the screen supplies the params, starts each intent
 * it is handed, and then hears the final uri, a cancel or a failure.
 */
package com.jalbetec.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * A screen that picks and crops pictures through CropHelper: it starts the intents handed to
 * handleIntent and hears the result.
 */
public interface CropCallback {

    CropParams getCropParams();

    void handleIntent(Intent intent, int requestCode);

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);
}
