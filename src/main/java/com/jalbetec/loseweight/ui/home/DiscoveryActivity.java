/*
 * Shows the discovery tab's fragment as a screen of its own. After the views are set up, init
 * titles the screen and places a DiscoveryFragmentBinding into flayout_content.
 */
package com.jalbetec.loseweight.ui.home;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.main.DiscoveryFragmentBinding;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The community feed as a screen of its own (the discovery tab's fragment).
 */
@EActivity(R.layout.activity_discovery)
public class DiscoveryActivity extends MBaseActivity {

    @AfterViews
    public void init() {
        titleView.setText(R.string.discovery);
        // The container check stops a fragment restored after recreation from getting a twin.
        // commitAllowingStateLoss does not throw if the state was already saved.
        if (getSupportFragmentManager().findFragmentById(R.id.flayout_content) == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flayout_content, new DiscoveryFragmentBinding()).commitAllowingStateLoss();
    }
}
