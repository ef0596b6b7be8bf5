/*
 * Shows the saved scale's name and address, and links to binding a device and to two help web
 * pages.
 */
package com.jalbetec.loseweight.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.discovery.CommonWebActivity_;
import com.selrelio.android.device.SettingManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的设备
 * 
 */
@EActivity(R.layout.activity_my_device)
public class MyDeviceActivity extends MBaseActivity {

	@ViewById(R.id.txt_name)
	TextView nameView;

	@ViewById(R.id.txt_state)
	TextView stateView;

	@AfterViews
	public void init() {
		titleView.setText(R.string.my_devices);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume rather than init, so values saved while another screen was on top show
		// on return; with no saved name a default string is shown, and with no address an empty
		// one.
		String deviceName = SettingManager.getInstance(context).getSetting("deviceName", getString(R.string.NAL_jalbetec_scale));
		nameView.setText(deviceName);
		String deviceAdress = SettingManager.getInstance(context).getSetting("deviceAddress", "");
		stateView.setText(deviceAdress);
	}

	@Click({ R.id.rlayout_device, R.id.txt_faq, R.id.txt_tip })
	void onViewClicked(View v) {
		// intent stays null for the device row, which starts the binding screen through its
		// builder, so only the two help items reach startActivity below.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rlayout_device:
			BindDeviceActivity_.intent(context).start();
			break;
		case R.id.txt_faq:
			// Both help items open the same web screen with the same title and differ only in the
			// page url.
			intent = new Intent(context, CommonWebActivity_.class);
			intent.putExtra("title", "使用说明");
			intent.putExtra("url", "http://www.weighscale.example//link/index/id/2.html");
			break;
		case R.id.txt_tip:
			intent = new Intent(context, CommonWebActivity_.class);
			intent.putExtra("title", "使用说明");
			intent.putExtra("url", "http://www.weighscale.example//link/index/id/1.html");
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
