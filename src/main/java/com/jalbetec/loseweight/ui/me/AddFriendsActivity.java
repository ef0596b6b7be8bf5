/*
 * Shows a pull-to-refresh list of users to add as friends: init sets the title and attaches a
 * UserAdapter over the users field, and parseJson appends the users of each response to that list
 * and refreshes the adapter.
 */
package com.jalbetec.loseweight.ui.me;

import android.widget.BaseAdapter;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.UserAdapter;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.ui.widget.PtrMlListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_add_friends)
public class AddFriendsActivity extends MBaseActivity {

    /**
     * The list handed to the adapter in init; parseJson only ever appends to it, so users from
     * successive responses accumulate, duplicates included.
     */
    protected List<User> users = new ArrayList<User>();
    protected BaseAdapter adapter;

    private PtrMlListView listView;

    @AfterViews
    public void init() {
        titleView.setText(R.string.add_friends);
        // This inflates a second copy of the layout that is not the content view; listView and its
        // adapter live in the content view.
        rootView = inflater.inflate(R.layout.activity_add_friends, null);
        listView = (PtrMlListView) findViewById(R.id.lv_pmlv);
        adapter =new UserAdapter(context, users,R.layout.item_add_friends);
        listView.setAdapter(adapter);
    }

    @Override
    public void parseJson(int type, JSONObject response, String message, int code, Object extra) throws JSONException {
        super.parseJson(type, response, message, code, extra);
        // The local users shadows the field. response.get throws JSONException when the response
        // has no data key, and the value is passed on in its string form.
        List<User> users = UserManager.the().getUserList(response.get("data")
                .toString());
        if (!ObjectUtils.isEmpty(users)) {
            this.users.addAll(users);
            adapter.notifyDataSetChanged();
        }
    }

}
