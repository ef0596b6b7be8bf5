/*
 * Guide page that shows one image resource, set through setImgResId before display, both as the
 * picture and as the background of its parent layout. The image is applied in onResume, so it is
 * set again each time the page resumes.
 */
package com.jalbetec.loseweight.ui.start;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetec.loseweight.R;
import com.selrelio.android.ui.fragment.LayoutFragment;

public class GuidePageFragment extends LayoutFragment {

    private ImageView imageView;
    private RelativeLayout backgroundLayout;

    @Override
    protected void onLayoutInflated() {
        super.onLayoutInflated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips pages with no image id, such as the end page with the default 0, and acts only
        // once contentView exists.
        if (imgResId > 0 && contentView != null) {
            imageView = (ImageView) contentView.findViewById(R.id.img_pic);
            backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.frlayout_parent);
            imageView.setImageResource(imgResId);
            backgroundLayout.setBackgroundResource(imgResId);
        }
    }

    private int imgResId;

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
