/*
 * Lists nearby scales reported by ScaleService and binds the one the user picks to the account.
 * init sets up the list and binds to the service. Once connected, the activity registers itself as
 * scan listener and starts a scan, and each result passes through onScaned, which keeps only new
 * devices with an accepted name. Tapping a row stores it in selected, OK sends its address to the
 * server, and parseJson saves its name and address and closes the screen when the bind reply
 * succeeds.
 */
package com.jalbetec.loseweight.ui.setting;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.DeviceAdapter;
import com.jalbetec.loseweight.manager.AppApiManager;
import com.jalbetec.loseweight.model.MDevice;
import com.jalbetec.loseweight.service.ScaleService;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a scale: scans with ScaleService and lists the scales heard ("b c" and "mybc"); the one
 * picked is bound on the server (device/devicebinding/) and its name and address are saved, so
 * that weighing then takes only its readings.
 */
public class BindDeviceActivity extends MBaseActivity implements ServiceConnection, ScaleService.OnBleScanListener {

    Button okButton;
    ListView deviceList;
    TextView resultText;
    Button scanButton;
    /**
     * Shared by the adapter, the item listener and onScaned; it is cleared on every rescan.
     */
    final List<MDevice> devices = new ArrayList<MDevice>();
    DeviceAdapter adapter;
    /**
     * The device last tapped. It stays set after a rescan, and parseJson reads it when the bind
     * reply arrives.
     */
    MDevice selected;
    /**
     * Null until the service connects and again after it disconnects, which is why it is checked
     * before use.
     */
    ScaleService scaleService;

    public void init() {
        titleView.setText(R.string.my_devices);
        adapter = new DeviceAdapter(context, devices, R.layout.item_device);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = devices.get(position);
                resultText.setText(selected.getName() + " " + selected.getAddress());
            }
        });
        // BIND_AUTO_CREATE starts the service if it is not running; the scan itself begins in
        // onServiceConnected, not here.
        bindService(new Intent(context, ScaleService.class), this, BIND_AUTO_CREATE);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_scan) {
            devices.clear();
            adapter.notifyDataSetChanged();
            // Before the service connects the list is only cleared; the scan started in
            // onServiceConnected covers that case.
            if (scaleService != null)
                scaleService.scan(true);
        } else if (view.getId() == R.id.btn_ok) {
            if (selected == null) {
                ToastUtil.show(context, R.string.tip_no_select);
                return;
            }
            AppApiManager.the().bindDevice(httpCallback, selected.getAddress());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds only for the ScaleBinder that ScaleService returns from binding.
        scaleService = ((ScaleService.ScaleBinder) binder).getService();
        scaleService.setOnBleScanListener(this);
        scaleService.scan(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        scaleService = null;
    }

    @Override
    public void onScaned(Bundle bundle) {
        BluetoothDevice device = bundle.getParcelable(BluetoothDevice.EXTRA_DEVICE);
        if (device == null || device.getName() == null)
            return;
        // Names are matched case-insensitively against the two accepted names; unnamed devices
        // were already dropped above.
        if (!"b c".equalsIgnoreCase(device.getName()) && !"mybc".equalsIgnoreCase(device.getName()))
            return;
        // A device already listed under the same address is skipped, so repeated scan results do
        // not add duplicate rows.
        for (MDevice known : devices)
            if (known.getAddress().equals(device.getAddress()))
                return;
        MDevice found = new MDevice();
        found.setName(device.getName());
        found.setAddress(device.getAddress());
        devices.add(found);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (scaleService != null) {
            // The listener is cleared before unbinding; both happen only while the service is
            // connected.
            scaleService.setOnBleScanListener(null);
            unbindService(this);
        }
        super.onDestroy();
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag, int what, Object userTag) throws JSONException {
        super.parseJson(statusCode, json, tag, what, userTag);
        // optInt defaults to -1 here, so a reply without code is not taken as success, and
        // selected must still be set.
        if (tag.equals(ApiConstants.deviceBinding) && json.optInt("code", -1) == 0 && selected != null) {
            // The name and address saved are those of the selected device, under the keys
            // deviceName and deviceAddress.
            SettingManager.getInstance(context).setSetting("deviceName", selected.getName());
            SettingManager.getInstance(context).setSetting("deviceAddress", selected.getAddress());
            ToastUtil.show(context, R.string.success);
            finish();
        }
    }
}
