/*
 * Shows another user's profile by placing a MeTabFragment whose arguments carry the User from the
 * launching intent's user extra, with that user's nickname as the title.
 */
package com.jalbetec.loseweight.ui.me;

import android.os.Bundle;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.main.MeTabFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_other_user_info)
public class OtherUserInfoActivity extends MBaseActivity {

    User user;

    @AfterViews
    public void init() {
        user = (User) getIntent().getSerializableExtra("user");
        // Without a user extra nothing is shown: the title stays unset and no fragment is added.
        if (user != null) {
            titleView.setText(user.getNickname());
            MeTabFragment fragment = new MeTabFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }

}
