/*
 * Landing screen offering register and login, with a horizontal strip of sample users below an
 * animated logo. init slides the logo in, binds an empty user list to a UserCrownAdapter and
 * requests random users. parseJson later fills that list when the randomUser response arrives.
 * Both buttons route to onEntryClick, which picks the target activity from the clicked view's id.
 */
package com.jalbetec.loseweight.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.UserCrownAdapter;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.login.LoginActivity_;
import com.jalbetec.loseweight.ui.login.RegisterActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.ui.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login_register)
public class LoginRegisterActivity extends MBaseActivity {

    @ViewById(R.id.hlv)
    HorizontalListView userListView;
    UserCrownAdapter userAdapter;
    List<User> users;

    /**
     * Creates the list and adapter that parseJson relies on; parseJson adds rows to users and then
     * notifies userAdapter, which was built with that list.
     */
    private void initUserList() {
        users = new ArrayList<>();
        userAdapter = new UserCrownAdapter(context, users, R.layout.item_random_user);
        userAdapter.setIsShowCity(true);
        userListView.setAdapter(userAdapter);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        noTitle = true;
        super.initWindow(savedInstanceState);
    }

    @ViewById(R.id.llayout_logo)
    LinearLayout logoLayout;
    @ViewById(R.id.img_logo)
    ImageView logoImage;

    @Click({R.id.btn_register, R.id.btn_login})
    void onEntryClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_register:
                intent = new Intent(this, RegisterActivity_.class);
                break;
            case R.id.btn_login:
                intent = new Intent(this, LoginActivity_.class);
                break;
        }
        startActivity(intent);
    }

    @AfterViews
    public void init() {
        actionBar.hide();
        ActivityStack.pushActivity(this);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        logoLayout.startAnimation(animation);

        // Runs before the request, so users and userAdapter are in place for parseJson.
        initUserList();
        UserManager.the().getRandomUsers(httpCallback);
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void parseJson(int code, JSONObject json, String api, int what, Object userTag)
            throws JSONException {
        super.parseJson(code, json, api, what, userTag);
        // optInt gives 0 when the key is missing, so a response without "code" is treated the same
        // as code 0.
        int retCode = json.optInt("code");
        // Only the randomUser response is handled here; every response has already gone through
        // the superclass handling above.
        if (api.equals(ApiConstants.randomUser)) {
            if (retCode == 0) {
                // The data field is passed as text to UserManager, which turns it into User
                // objects.
                List<User> list = UserManager.the().getUserList(
                        json.optString("data"));
                // New users are appended after any already shown, and the strip refreshes only
                // when ObjectUtils reports the result non-empty.
                if (!ObjectUtils.isEmpty(list)) {
                    users.addAll(list);
                    userAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
