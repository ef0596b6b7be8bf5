/*
 * Shows the body-measurement screen for one user by placing a HomeTabFragment built from that user
 * in R.id.fragment, and lets the action-bar title act as a drop-down for switching to a family
 * member. On init it asks to turn Bluetooth on, loads the family list from the local store and
 * then requests it from the server. parseJson folds the server reply back into the same
 * familyMembers list that the popup adapter shows. The user field is shared state: the title, the
 * fragment and the statistics menu item all read it, and picking a member from the popup replaces
 * it.
 */
package com.jalbetec.loseweight.ui.weight;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.UserNameAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.home.HomeTabFragment;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.BluetoothUtils;
import com.jalbetec.loseweight.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_measure)
public class MeasureActivity extends MBaseActivity {
    /**
     * Nullable: when absent, init binds no fragment and loads no family members, leaving only the
     * Bluetooth check and the title listener.
     */
    @Extra("user")
    User user;
    /**
     * Null until the first bindUser call; each later call replaces it with a fresh fragment, and
     * onBackPressed reads whichever one is current.
     */
    private HomeTabFragment weightFragment;
    /**
     * One list instance for the activity's whole life: the popup adapter is built on it and
     * parseJson clears and refills it in place instead of swapping in a new list.
     */
    List<User> familyMembers = new ArrayList<>();

    @AfterViews
    public void init() {
        titleView.setOnClickListener(titleClickListener);
        Drawable right = getResources().getDrawable(R.mipmap.img_drop_more);
        // setCompoundDrawables draws a drawable at its own bounds, so without setting them here
        // the drop-down arrow would have zero size and not show.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, right, null);

        initBle();
        // The family list is keyed by the signed-in account's userid, so both a target user and
        // MApp.me must be present before any loading starts.
        if (user != null && MApp.me != null) {
            bindUser();
            try {
                // Cached members are shown at once; a failure here is only logged so the network
                // request below still runs.
                List<User> familyMembers = UserManager.the().getFamilyMemberList(MApp
                        .me.getUserid());
                if (!CommonUtils.isEmpty(familyMembers)) {
                    this.familyMembers.addAll(familyMembers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The server reply is handled in parseJson, which matches requests equal to
            // ApiConstants.familyMemberInfo.
            UserManager.the().getFamilyMemberList(httpCallback);
        }
    }

    private void bindUser() {
        titleView.setText(user.getNickname());
        // A new fragment is built per call and replace drops the previous one, so switching
        // members restarts the measurement view with the new user's arguments.
        weightFragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        weightFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment, weightFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Holds the member popup; showFamilyPopup reuses the field and onKeyDown nulls it after
     * closing.
     */
    PopupWindow popupWindow;

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.txt_action_bar_title:
                    showFamilyPopup();
                    break;
            }

        }
    };

    private void showFamilyPopup() {
        // Prevents stacking a second popup over one that is already open.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // With no members loaded, tapping the title does nothing.
        if (CommonUtils.isEmpty(familyMembers)) {
            return;
        }
        popupWindow = new PopupWindow(context);
        View mView = getLayoutInflater().inflate(R.layout.pop_today_report_user, null);
        ListView listView = (ListView) mView.findViewById(R.id.lv);
        final UserNameAdapter adapter = new UserNameAdapter(context, familyMembers, R.layout
                .item_measure_pop_user);
        listView.setAdapter(adapter);
        // Filling the whole area below the title lets the layout's R.id.view cover the rest of the
        // screen and serve as a tap-to-close backdrop.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(mView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen member becomes the screen's user, so the title, the fragment and the
                // statistics menu all follow the selection.
                user = (User) adapter.getItem(position);
                bindUser();
                popupWindow.dismiss();

            }
        });
        mView.findViewById(R.id.view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed after the popup is dismissed.
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.showAsDropDown(titleView);
    }

    /**
     * If Bluetooth exists but is off it is switched on; if the device has none, only a short toast
     * is shown and the screen still opens.
     */
    public void initBle() {
        if (BluetoothUtils.isBluetoothAvailable(context)) {
            if (!BluetoothUtils.isBluetoothOpen()) {
                BluetoothUtils.turnOnBluetooth();
            }
        } else {
            Toast.makeText(context, getString(R.string.ble_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the fragment reports its weight popup as showing, the back press is swallowed and
        // the activity stays open.
        if (weightFragment == null || !weightFragment.isPopWeightShowing()) {
            super.onBackPressed();
        }
    }

    @Click(R.id.btn_cancel)
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_cancel:

                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_statistical, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        // The back key first closes the member popup and consumes the event; only a later back
        // press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            tag = true;
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_statistical) {
            // Passes the currently selected user, which may be a family member picked from the
            // popup rather than the launch extra.
            DataStatisticalActivity_.intent(context).extra("user", user).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void parseJson(int api, JSONObject root, String request, int id, Object o)
            throws JSONException {
        int code = root.optInt("code");
        // Only a successful reply (code 0) that carries a data array changes anything here.
        if (request.equals(ApiConstants.familyMemberInfo) && code == 0
                && root.optJSONArray("data") != null) {
            // A reply without a data array leaves the members as they were.
            List<User> users = UserManager.the().parseUserList(root.optJSONArray("data")
                    .toString());
            List<User> newMembers = new ArrayList<>();
            if (!CommonUtils.isEmpty(users)) {
                for (int i = 0; i < users.size(); i++) {
                    User user = users.get(i);
                    // Each parsed user is tied to the signed-in account and given an age derived
                    // from its birthday before storing.
                    user.setMainId(MApp.me.getUserid());
                    UserManager.the().setAgeByBirthday(user, user.getBirthday());
                    if (!"self".equals(user.getRelationship())) {
                        newMembers.add(user);
                    }
                }
                // Old rows are deleted before inserting, so the store mirrors this reply; only
                // members whose relationship is not "self" are written, while the in-memory list
                // takes every parsed user. For example, three users with one marked self give two
                // stored rows and three popup entries.
                UserManager.the().deleteFamilyMemberList(familyMembers);
                UserManager.the().getDaoHelper().insertAll(newMembers);
                familyMembers.clear();
                familyMembers.addAll(users);
            }

        }

        // Runs for every reply, including the family-member one handled above.
        super.parseJson(api, root, request, id, o);
    }

}
