package com.jalbetec.loseweight.ui.weight;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.UserListAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.login.FillInfoActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.event.model.BusEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The family members: those kept in the USER table, refreshed from the server. A tap weighs a
 * member (MeasureActivity_), its edit icon edits it (FillInfoActivity_ type 5) and a long press
 * deletes it (user/deletefamilymember/).
 */
@EActivity(R.layout.activity_manage_member)
public class ManageMemberActivity extends MBaseActivity {

    @ViewById(R.id.lv)
    ListView listView;
    UserListAdapter adapter;
    final List<User> members = new ArrayList<User>();
    User deleting;

    @AfterViews
    public void init() {
        titleView.setText(R.string.family_members);
        adapter = new UserListAdapter(context, members, R.layout.item_user_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MeasureActivity_.intent(context).extra("user", members.get(position)).start();
            }
        });
        adapter.setOnCustomTouchListener(new UserListAdapter.OnCustomTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent, int position) {
                Intent intent = new Intent(context, FillInfoActivity_.class);
                intent.putExtra("type", 5);
                intent.putExtra("user", members.get(position));
                startActivity(intent);
                return true;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleting = members.get(position);
                UserManager.the().deleteFamilyMember(httpCallback, deleting.getMemberid());
                return true;
            }
        });
        showLocalMembers();
        UserManager.the().getFamilyMemberList(httpCallback);
    }

    private void showLocalMembers() {
        members.clear();
        List<User> local = UserManager.the().getFamilyMemberList(MApp.getMe().getUserid());
        if (local != null)
            members.addAll(local);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        if (event.getType() == 131075 || event.getType() == 131072)
            UserManager.the().getFamilyMemberList(httpCallback);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag, int what, Object userTag) throws JSONException {
        super.parseJson(statusCode, json, tag, what, userTag);
        if (json.optInt("code") != 0)
            return;
        if (tag.equals(ApiConstants.familyMemberInfo)) {
            List<User> list = UserManager.the().getUserList(json.optString("data"));
            if (!ObjectUtils.isEmpty(list)) {
                for (User member : list)
                    member.setMainId(MApp.getMe().getUserid());
                UserManager.the().deleteFamilyMemberList(UserManager.the().getFamilyMemberList(MApp.getMe().getUserid()));
                UserManager.the().getDaoHelper().insertAll(list);
            }
            showLocalMembers();
        } else if (tag.equals(ApiConstants.deleteFamilyMember) && deleting != null) {
            UserManager.the().getDaoHelper().delete(deleting);
            deleting = null;
            showLocalMembers();
            eventBus.post(new BusEvent(131072));
        }
    }
}
