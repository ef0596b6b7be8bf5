/*
 * Forwards each call to the Universal Image Loader singleton, which fetches the uri and puts the
 * picture in the view with the given options. The library's class shares this name, so it is
 * written out in full.
 */
package com.selrelio.android.http;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows pictures from the network through Universal Image Loader, which MApp configures.
 */
public class ImageLoader {

	public void loadImage(ImageView imageView, String uri, DisplayImageOptions options) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri,
				imageView, options);
	}
}
