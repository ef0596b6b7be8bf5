/*
 * Hosts MsgTabFragment in the common fragment layout under the msg title; each call of init
 * replaces whatever sits in R.id.fragment with a new instance.
 */
package com.jalbetec.loseweight.ui.me;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.main.MsgTabFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_common_fragment)
public class MsgActivity extends MBaseActivity {

    @AfterViews
    public void init() {
        titleView.setText(R.string.msg);
        MsgTabFragment fragment = new MsgTabFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();

    }

}
