/*
 * Base activity for a screen built around a pull-to-refresh list with a blank-state layout.
 * initBase tints the status bar, builds gender-based image placeholder options and inflates the
 * list layout once, exposing the list and blank views to subclasses. It extends the network
 * activity directly, so it lacks the push forwarding, up-navigation setup and error toasts of the
 * other base activity, though the home button still finishes it.
 */
package com.jalbetec.loseweight.ui.base;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.User;
import com.selrelio.android.ui.activity.BaseNetworkActivity;
import com.selrelio.android.ui.widget.PtrMlListView;

public class MBlankListViewActivity extends BaseNetworkActivity {

    /**
     * Null when no user is signed in during initBase.
     */
    protected DisplayImageOptions imageOptions3;

    protected PtrMlListView listView;
    protected RelativeLayout blankLayout;

    @Override
    protected void initBase() {
        super.initBase();

        if (tintManager != null) {
            tintManager.setStatusBarTintResource(R.drawable.ActionbarBackground);
        }

        if (MApp.me != null) {
            imageOptions3 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .showImageForEmptyUri(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .showImageOnFail(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        // Inflation happens only while listView is null, so a second initBase call keeps the
        // existing views and content, and a subclass that sets listView first keeps its own
        // layout.
        if (listView == null) {
            rootView = inflater.inflate(R.layout.fragment_blank_listview, null);
            listView = (PtrMlListView) rootView.findViewById(R.id.view_pager_list_view);
            blankLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_blank);
            setContentView(rootView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
