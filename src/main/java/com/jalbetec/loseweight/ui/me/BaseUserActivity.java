/*
 * Base grid screen for lists of users. initBase reads a user and an other flag from the launching
 * intent, sets the grid layout and builds a UserCrownAdapter over items. onResume makes a tap open
 * OtherUserInfoActivity_ for the tapped user unless the flag is set.
 */
package com.jalbetec.loseweight.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.UserCrownAdapter;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MGridBaseActivity;

public class BaseUserActivity extends MGridBaseActivity<User> {

    protected User user;
    private boolean isOtherUser;

    @Override
    protected void initBase() {
        super.initBase();
        actionBar.setDisplayHomeAsUpEnabled(true);
        user = (User) getIntent().getSerializableExtra("user");
        // Defaults to false when the extra is absent, so taps open profiles unless the sender
        // passes true.
        isOtherUser = getIntent().getBooleanExtra("other", false);

        setContentView(R.layout.activity_user_gridview);
        adapter = new UserCrownAdapter(context, items, R.layout.item_user);
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume; setOnItemClickListener replaces the previous listener, so
        // only one is active.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Profiles are opened only from lists that are not flagged as another user's
                if (!isOtherUser) {
                    User user = items.get(position);
                    Intent intent = new Intent(context, OtherUserInfoActivity_.class);
                    intent.putExtra("user", user);
                    startActivity(intent);
                }

            }
        });
    }

}
