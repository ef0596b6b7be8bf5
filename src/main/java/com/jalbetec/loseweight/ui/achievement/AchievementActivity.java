/*
 * Hosts the achievement screen as a paged activity: initBase turns on the up arrow and sets the
 * title, initData fills the page fragments and their tab titles, and the home button closes the
 * activity.
 */
package com.jalbetec.loseweight.ui.achievement;

import android.view.Menu;
import android.view.MenuItem;

import com.jalbetec.loseweight.R;
import com.selrelio.android.ui.activity.ViewPagerActivity;

public class AchievementActivity extends ViewPagerActivity {

	@Override
	protected void initBase() {
		super.initBase();
		actionBar.setDisplayHomeAsUpEnabled(true);
		titleView.setText(R.string.my_achievement);
	}

	@Override
	public void initData() {
		// Each title below is added at the same index as its page, so the three pages and three
		// titles stay paired by position.
		fragments.add(new AchievementFragmentBinder());
		fragments.add(new AchievementListFragment());
		fragments.add(new SportRecordFragmentHelper());

		tabTitles.add(getResources().getString(R.string.achievement_statistics));
		tabTitles.add(getResources().getString(R.string.diet_record));
		tabTitles.add(getResources().getString(R.string.sport_record));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
