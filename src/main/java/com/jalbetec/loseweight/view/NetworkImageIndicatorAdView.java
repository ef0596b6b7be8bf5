/*
 * Builds an image carousel from a list of picture addresses. Each address gets its own cropped
 * ImageView page, which is passed to the indicator view's addViewItem, and the image loader fills
 * it in the background.
 */
package com.jalbetec.loseweight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.panxw.android.imageindicator.ImageIndicatorView;

import java.util.List;

/**
 * The discovery tab's ad carousel: one page a picture, loaded from its address.
 */
public class NetworkImageIndicatorAdView extends ImageIndicatorView {

    public NetworkImageIndicatorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each url becomes one new page, in list order, and nothing here removes earlier pages; an
     * empty list adds nothing.
     */
    public void setUpLayoutByImageUrl(List<String> urls) {
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Needs the Universal Image Loader singleton to be configured before this runs.
            ImageLoader.getInstance().displayImage(url, imageView);
            addViewItem(imageView);
        }
    }
}
