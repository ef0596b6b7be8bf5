/*
 * Measures a baby's weight on a broadcasting scale in two steps: first a reading of one person,
 * then a heavier reading, with the difference shown as the baby's weight. init marks baby mode in
 * MApp, passes the user's height, gender and age to ScaleManager, binds ScaleService and asks for
 * a scan. Once the service connects, this activity becomes its scan listener. Each scanned packet
 * is filtered, decoded into a ScaleMeasureResult and run through the
 * firstWeight/secondWeight/babyMeasured state. onDestroy drops pending messages, clears the baby
 * mode flag and unbinds the service.
 */
package com.jalbetec.loseweight.ui.measure;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.broadcastscale.api.ScaleManager;
import com.jalbetec.broadcastscale.model.ScaleMeasureResult;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.service.ScaleService;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.BluetoothUtils;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.event.model.BusEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_baby_model)
public class BobyModeActivity extends MBaseActivity implements ServiceConnection, ScaleService.OnBleScanListener {

	@ViewById(R.id.txt_current_weight)
	TextView currentWeightText;
	@ViewById(R.id.txt_ble_state)
	TextView bleStateText;
	@ViewById(R.id.txt_des)
	TextView desText;
	@ViewById(R.id.txt_step)
	TextView stepText;
	@ViewById(R.id.img_mother_feet)
	ImageView motherFeetImage;
	@ViewById(R.id.img_baby_feet)
	ImageView babyFeetImage;
	
	/**
	 * Zero means no reading is stored yet. The Alt fields are only ever set to 0 here.
	 */
	private float firstWeight;
	private float firstAltWeight;
	private float secondWeight;
	private float secondAltWeight;
	/**
	 * Message code that makes the handler call startScan.
	 */
	private final int scanMessage = 0x1000;
	private final int scanTimeout = 10000;
	private ScaleService scaleService;
	/**
	 * Once set, readings with status 1 or 2 are ignored. A status 0 reading that arrives while
	 * firstWeight is 0 clears it again.
	 */
	private boolean babyMeasured;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case scanMessage:
				startScan();
				break;
			}
		};
	};
	/**
	 * A unitType of 0 or less falls back to MApp.unitType, and every call here passes 0. Unit type
	 * 8 joins w and altW unformatted, with the unit strings for types 8 and 4. Any other type
	 * formats w through keepTwoDecimalStringNoRound.
	 */
	private void showWeight(float w, float altW, int unitType) {
		String unit;
		if (unitType <= 0) {
			unitType = MApp.unitType;
		}
		if (unitType == 8) {
			String weight = w + WeightManager.the().getUnitString(context, unitType) + " " + altW
					+ WeightManager.the().getUnitString(context, 4);
			unit = weight;
		} else {
			unit = CommonUtils.keepTwoDecimalStringNoRound(w) + WeightManager.the().getUnitString(context, unitType);
		}

		currentWeightText.setText(unit);
	}

	/**
	 * Fades the view between 10% and full opacity every 2 s, reversing without end, until
	 * clearAnimation is called in updateBabyWeight.
	 */
	private void startBlink(View view) {
		AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
		alpha.setDuration(2000);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.REVERSE);
		view.setAnimation(alpha);
		alpha.start();
	}

	/**
	 * Gender is passed as 0 for User.BOY and 1 otherwise. MApp.getMe() must not be null here. The
	 * binding completes asynchronously, so scaleService is still null right after this call.
	 */
	private void bindScaleService() {
		ScaleManager.the().setUser(MApp.getMe().getHeight(), MApp.getMe().getGender().intValue() == User.BOY ? 0 : 1,
				MApp.getMe().getAge());
		context.bindService(new Intent(context, ScaleService.class), this, BIND_AUTO_CREATE);
	}

	private void showSecondStep() {
		stepText.setText(R.string.second_step);

		desText.setText(R.string.measure_your_baby_weight);
		babyFeetImage.setVisibility(View.VISIBLE);
		startBlink(babyFeetImage);
	}

	/**
	 * startScan runs before the service connects, so it can only update the state text or turn
	 * Bluetooth on. The actual scan starts in onServiceConnected.
	 */
	@AfterViews
	public void init() {
		titleView.setText(R.string.baby_mode);
		MApp.babyModeOn = true;
		startBlink(motherFeetImage);
		bindScaleService();
		startScan();
	}

	/**
	 * Tapping the state text asks for a new scan, but only while the service is bound.
	 */
	@Click({ R.id.txt_ble_state })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_ble_state:
			if (scaleService != null)
				scaleService.scan(true);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending message keeps a queued scanMessage from calling startScan after
		// the views are gone.
		handler.removeCallbacksAndMessages(null);
		MApp.babyModeOn = false;
		unbindService(this);
	}

	public BobyModeActivity() {
		super();
	}

	@Override
	public void onEventMainThread(BusEvent event) {
		super.onEventMainThread(event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The weight record item is consumed with no action.
		if (item.getItemId() == R.id.action_weight_record) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onScaned(Bundle b) {
		// Packets are dropped while Bluetooth is off, and so are packets from devices without a
		// name.
		if (!BluetoothUtils.isBluetoothOpen()) {
			return;
		}
		BluetoothDevice device = (BluetoothDevice) b.get(BluetoothDevice.EXTRA_DEVICE);
		if (device == null || device.getName() == null) {
			return;
		}

		// With no saved "deviceAddress", any named device is accepted. Otherwise only the device
		// with the saved address is.
		String deviceAddress = SettingManager.getInstance(context).getSetting("deviceAddress", "");
		if (!TextUtils.isEmpty(deviceAddress)) {
			if (!device.getAddress().equals(deviceAddress)) {
				return;
			}
		}
		byte[] advData = b.getByteArray("data");
		ScaleMeasureResult measureResult = ScaleManager.the().getScaleMeasureResult(device, advData);
		// A null result means the packet could not be decoded, and it is ignored.
		if (measureResult != null) {
			bleStateText.setText("");
			// Computes a BMI from the user's height and the reading, keeps one decimal, and stores
			// it on the result.
			measureResult.setBmi(CommonUtils.keepOneDecimal(BodyCalculator.getUserBmi(MApp.getMe().getHeight().intValue(), measureResult.getWeight())));
			float w = measureResult.getWeight();
			// A status 0 reading is only displayed, and only while a pair is incomplete. When no
			// first weight is stored, it also resets the screen to step one and clears
			// babyMeasured.
			if (measureResult.getStatus() == 0) {
				if (0f == firstWeight || 0f == secondWeight) {
					showWeight(w, 0, 0);
					if (firstWeight == 0) {
						stepText.setText(R.string.first_step);
						desText.setText(R.string.measure_your_weight);
						babyMeasured = false;
					}
				}
				
			} else if (1 == measureResult.getStatus()) {
				if (MApp.getMe() == null) {
					return;
				}
				if (babyMeasured) {
					return;
				}
				showWeight(w, 0, 0);
				if (0f == firstWeight) {
					firstWeight = w;
					firstAltWeight = 0f;
					showSecondStep();
				}
				if (0f == secondWeight && w > firstWeight) {
					secondWeight = w;
					secondAltWeight = 0f;
					updateBabyWeight();
					firstWeight = 0;
					secondWeight = 0;
					babyMeasured = true;
				}
			} else if (2 == measureResult.getStatus()) {
				if (MApp.getMe() == null) {
					return;
				}
				if (babyMeasured) {
					return;
				}
				showWeight(w, 0, 0);
				if (0f == firstWeight) {
					firstWeight = w;
					firstAltWeight = 0f;
					showSecondStep();
				}
				if (0f == secondWeight && w > firstWeight) {
					secondWeight = w;
					secondAltWeight = 0f;
					updateBabyWeight();
					firstWeight = 0;
					secondWeight = 0;
					babyMeasured = true;
				}
			}
		}
		
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to ScaleService.ScaleBinder. Once a service is obtained, it starts
		// scanning and sends results to onScaned.
		scaleService = ((ScaleService.ScaleBinder) service).getService();
		if (scaleService == null) {
			return;
		}
		scaleService.scan(true);
		scaleService.setOnBleScanListener(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Set to null so that the click and startScan paths skip scanning until the service
		// reconnects.
		scaleService = null;
	}
	/**
	 * When MApp.defaultMode equals MApp.modeTwoAlt, no scan is started and the text reads
	 * connected. If Bluetooth is off, this call only turns it on and does not scan.
	 */
	public void startScan() {
		if (MApp.defaultMode != MApp.modeTwoAlt) {
			if (BluetoothUtils.isBluetoothOpen()) {
				bleStateText.setText(R.string.connecting);
				if (scaleService != null)
					scaleService.scan(true);
			} else {
				BluetoothUtils.turnOnBluetooth();
			}
		} else {
			bleStateText.setText(R.string.connected);
		}

	}

	/**
	 * Must run before onScaned resets firstWeight and secondWeight to 0. Otherwise the difference
	 * would be lost.
	 */
	public void updateBabyWeight() {
		// the baby's weight is the second (heavier) reading minus the first one
		float babyWeight = secondWeight - firstWeight;
		String mWeightStr;
		// Unit type 8 shows the raw difference and the Alt difference, which is 0 since both Alt
		// fields are 0. Other units show the difference formatted through
		// keepTwoDecimalStringNoRound.
		if (MApp.unitType == 8) {
			mWeightStr = babyWeight + WeightManager.the().getUnitString(context, MApp.unitType) + " " + (secondAltWeight - firstAltWeight)
					+ WeightManager.the().getUnitString(context, 4);

		} else {
			mWeightStr = CommonUtils.keepTwoDecimalStringNoRound(babyWeight) + WeightManager.the().getUnitString(context, MApp.unitType);
		}
		currentWeightText.setText(mWeightStr);
		stepText.setText(R.string.baby_weight);
		desText.setText(mWeightStr);
		// Both blinks stop. The mother's feet image is hidden, and the baby's feet image stays
		// visible but still.
		motherFeetImage.clearAnimation();
		motherFeetImage.setVisibility(View.INVISIBLE);
		babyFeetImage.clearAnimation();

	}

}
