/*
 * Binds each Article to a row showing its title, subtitle, praise count, read count and logo
 * picture. The logo is loaded asynchronously through the image loader inherited from
 * ImageListAdapter. The constructor replaces the inherited display options, so a placeholder
 * article image shows while loading, for an empty URL and on failure, and images are cached on
 * disk only. Tapping the row's ok text opens the article detail screen with the Article passed as
 * a serializable extra.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.Article;
import com.jalbetec.loseweight.ui.home.HomeArticleDetailActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.io.Serializable;
import java.util.List;

public class ArticleAdapter extends ImageListAdapter<Article> {
    public ArticleAdapter(Context context, List<Article> dataList, int layoutId) {
        super(context, dataList, layoutId);
        // RGB_565 with IN_SAMPLE_INT scaling keeps decoded bitmaps small; with memory caching off,
        // each rebind decodes again from the disk cache.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.img_home_article_default).showImageForEmptyUri(R.mipmap.img_home_article_default).showImageOnFail(R.mipmap.img_home_article_default).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).build();
    }

    @Override
    public View getChildView(final int position, View convertView, ViewGroup parent) {
        ImageView picImage = (ImageView) ViewHolder.get(convertView, R.id.img_pic);
        TextView titleText = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView subTitleText = (TextView) ViewHolder.get(convertView, R.id.txt_sub_title);
        TextView praiseText = (TextView) ViewHolder.get(convertView, R.id.txt_praise);
        TextView readText = (TextView) ViewHolder.get(convertView, R.id.txt_read);
        TextView okText = (TextView) ViewHolder.get(convertView, R.id.txt_ok);

        // The position indexes dataList directly, since this adapter puts no header rows in front.
        Article article = dataList.get(position);
        titleText.setText(article.getTitle());
        subTitleText.setText(article.getSecTitle());
        praiseText.setText(article.getPraiseCount() + "");

        // The read count gets its text suffix only when the ok text is already visible in this
        // view's current state; otherwise it is shown as a bare number.
        if (okText.getVisibility() == View.VISIBLE) {
            okText.setVisibility(View.VISIBLE);
            readText.setText(article.getReadCount() + "人已阅读");
        } else {
            readText.setText(article.getReadCount() + "");
        }
        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures position and reads dataList again at click time, so it
                // sends whatever item sits at that index when tapped. The cast throws if the
                // Article is not Serializable.
                HomeArticleDetailActivity_.intent(context).extra("article", (Serializable) dataList.get(position)).start();
            }
        });
        imageLoader.displayImage(article.getLogoUrl(), picImage, options);

        return convertView;
    }

}
