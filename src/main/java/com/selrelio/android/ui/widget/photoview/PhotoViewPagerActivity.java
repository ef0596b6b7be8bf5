/*
 * Shows the photos list as a swipeable, zoomable pager that opens on the position passed in the
 * "start" intent extra and keeps a "current/total" page label and currentPosition in step with the
 * selected page. initBase sets the layout and finds the views before setupSystemBar wires the
 * adapter, since the adapter setup uses them. Each page is a PhotoView filled by the image loader
 * from its entry's URL.
 */
package com.selrelio.android.ui.widget.photoview;

import uk.co.senab.photoview.PhotoView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrelio.android.R;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.entity.PhotoInfo;
import com.selrelio.android.ui.activity.BaseNetworkActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerActivity extends BaseNetworkActivity {
    protected HackyViewPager viewPager;// 手势缩放ViewPager
    protected PhotoPagerAdapter adapter;

    int startPosition = 0;
    /**
     * Passed to the adapter by reference, so getCount and the page label read the same list.
     */
    protected List<PhotoInfo> photos = new ArrayList<>();

    private void setupSystemBar() {
        adapter = new PhotoPagerAdapter(context, photos);
        viewPager.setAdapter(adapter);
        // 设置起始位置
        currentPosition = startPosition;
        // The page listener is attached only after this initial jump, so the starting position and
        // label are set by hand here.
        viewPager.setCurrentItem(startPosition);
        // The int addition runs before the string join: a start of 2 with 5 photos shows "3/5".
        pageIndicator.setText(startPosition + 1 + "/" + photos.size());
        // 页码切换监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPosition = arg0;
                pageIndicator.setText(arg0 + 1 + "/" + photos.size());
            }
        });
    }

    protected TextView pageIndicator;
    RelativeLayout operationLayout;

    protected int currentPosition;// 当前查看的位置

    @Override
    protected void initBase() {
        super.initBase();
        actionBar.hide();
        setContentView(R.layout.activity_photo_view_pager);
        // 获取前一个Activity传入的点击位置
        startPosition = this.getIntent().getIntExtra("start", 0);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        operationLayout = (RelativeLayout) findViewById(R.id.rlayout_operation);
        pageIndicator = (TextView) findViewById(R.id.txt_page_indicator);
        setupSystemBar();
    }

    /**
     * Options are read each time a page is created, so pages built before this call keep the
     * earlier options.
     */
    public void setOptions(DisplayImageOptions options) {
        this.imageOptions = options;
    }


    public class PhotoPagerAdapter extends PagerAdapter {

        protected List<PhotoInfo> photos;
        protected Context context;
        protected ImageLoader imageLoader;

        public PhotoPagerAdapter(Context context, List<PhotoInfo> photos) {
            this.context = context;
            this.photos = photos;
            initImageLoader();
        }

        /**
         * Initialises the shared ImageLoader instance with a default configuration built from the
         * adapter's context each time an adapter is created.
         */
        private void initImageLoader() {
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(configuration);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoInfo photo = photos.get(position);
            if (ObjectUtils.isEmpty(photo)) {
                photoView = null;
            } else {
                imageLoader.displayImage("http://" + photo.getUrl(), photoView, imageOptions);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the view itself, as returned by instantiateItem, so identity is
            // enough.
            return arg0 == arg1;
        }
    }

}
