/*
 * Shows the app's name and its installed version name under the title.
 */
package com.jalbetec.loseweight.ui.setting;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.base.MBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * About: the app's name and version.
 */
@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends MBaseActivity {

    @ViewById(R.id.txt_app_name)
    TextView appNameText;
    @ViewById(R.id.txt_version)
    TextView versionText;

    @AfterViews
    public void init() {
        titleView.setText(R.string.about_us);
        appNameText.setText(R.string.app_name);
        String version = "";
        try {
            // Looks up this package's own version; if the lookup fails, the label ends with an
            // empty version.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The label is the version_ string followed directly by the version name, with no space
        // added here.
        versionText.setText(getString(R.string.version_) + version);
    }
}
