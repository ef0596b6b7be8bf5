/*
 * Base activity for networked screens. It turns on up-navigation and the status bar tint, and
 * builds gender-based placeholder image options for the signed-in user. It forwards pause and
 * resume to the push manager and closes itself on one bus event unless it is a login screen. The
 * home button finishes the activity, and the code of every parsed reply goes to the shared
 * error-toast helper after the parent has handled it.
 */
package com.jalbetec.loseweight.ui.base;

import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.JpushManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.login.LoginActivity_;
import com.jalbetec.loseweight.ui.start.LoginRegisterActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.ui.activity.BaseNetworkActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MBaseActivity extends BaseNetworkActivity {

    /**
     * Placeholder and caching options for image loading; they stay null when no user is signed in
     * at initBase time.
     */
    protected DisplayImageOptions imageOptions2;

    @Override
    protected void initBase() {
        super.initBase();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (tintManager != null) {
            tintManager.setStatusBarTintResource(R.drawable.ActionbarBackground);
        }

        // Configure options for image loading
        if (MApp.me != null) {
            // The same placeholder drawable is used for loading, for an empty URI and for failure,
            // picked by gender: BOY gets the boy image and any other value gets the girl one.
            imageOptions2 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .showImageForEmptyUri(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .showImageOnFail(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            // Close every screen except the login screens
            case 4117:
                // The check runs against context, so an instance of either generated login
                // activity stays open while other screens finish.
                if (!(context instanceof LoginRegisterActivity_) && !(context instanceof LoginActivity_)) {
                    finish();
                }
                break;

            default:
                break;
        }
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

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the push manager call in onResume below, each made after the parent's own
        // handling.
        JpushManager.the().onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        JpushManager.the().onResume(this);

    }

    @Override
    public void parseJson(int id, JSONObject response, String s, int time, Object extra) throws JSONException {
        super.parseJson(id, response, s, time, extra);

        // optInt yields 0 when the reply has no code field, and that 0 is still passed to the
        // toast helper.
        int code = response.optInt("code");
        ApiConstants.showErrorToast(context, code);
    }
}
