/*
 * Sets up a photo-browsing pager screen on top of PhotoViewPagerActivity, whose fields (action
 * bar, title view, tint manager, image options, photo list, adapter, pager and page indicator) are
 * all filled or changed in initBase. When a current user exists, the placeholder images depend on
 * that user's gender. The photos and the starting page come from the launching intent's "list" and
 * "cur" extras. The up arrow closes the screen.
 */
package com.jalbetec.loseweight.ui.me.photo;

import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.User;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.ui.widget.photoview.PhotoViewPagerActivity;

import java.util.List;

public class PhotoViewActivity extends PhotoViewPagerActivity{
	@Override
	protected void initBase() {
		super.initBase();
		actionBar.show();
		titleView.setText(R.string.photo_browse);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The tint manager can be null, so the status bar tint is set only when one exists.
		if (tintManager != null) {
			tintManager.setStatusBarTintResource(R.drawable.ActionbarBackground);
		}
		if (MApp.getMe() != null) {
			// One gender-based drawable serves as the loading, empty-URI and failure image:
			// img_boy_uncheck when the gender equals User.BOY, img_girl_uncheck otherwise. Images
			// are cached both in memory and on disk.
			imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(MApp.me.getGender().intValue() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
					.showImageForEmptyUri(MApp.me.getGender().intValue() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
					.showImageOnFail(MApp.me.getGender().intValue() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck).cacheInMemory(true)
					.cacheOnDisk(true).build();
			
		}
		
		if (getIntent() != null) {
			List list = (List) getIntent().getSerializableExtra("list");
			// Without a "cur" extra the pager starts on the first page, index 0.
			currentPosition = getIntent().getIntExtra("cur", 0);
			// A null or empty list leaves the pager and indicator unchanged.
			if (!ObjectUtils.isEmpty(list)) {
				photos.addAll(list);
				// The adapter learns of the photos before the pager moves to "cur", which the
				// indicator then shows against the list's size.
				adapter.notifyDataSetChanged();
				viewPager.setCurrentItem(currentPosition);
				// The indicator is one-based: with "cur" 2 and 5 photos it reads "3/5".
				pageIndicator.setText(currentPosition + 1 + "/" + photos.size());
			}
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no items are added to the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) item finishes the screen. Any other item goes to the parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
}
