/*
 * A client binds through ScaleBinder, sets an OnBleScanListener and calls scan(true). Results then
 * reach the listener from scanCallback until scan(false) or onDestroy stops the scan. The scanning
 * flag records whether the last start or stop succeeded, so that repeated calls with the same
 * value do nothing.
 */
package com.jalbetec.loseweight.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Scans for the broadcast scale with Bluetooth LE and hands each advertisement to the listener:
 * the device under BluetoothDevice.EXTRA_DEVICE and the raw scan record under "data".
 */
public class ScaleService extends Service {

    public interface OnBleScanListener {
        void onScaned(Bundle bundle);
    }

    public class ScaleBinder extends Binder {
        public ScaleService getService() {
            return ScaleService.this;
        }
    }

    private final IBinder binder = new ScaleBinder();
    private OnBleScanListener listener;
    private boolean scanning;
    /**
     * This one callback object is passed to both startScan and stopScan. stopScan has to receive
     * the same instance to end this scan.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results that arrive while no listener is set, or that carry no scan record, are
            // dropped rather than buffered.
            if (listener == null || result.getScanRecord() == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, result.getDevice());
            bundle.putByteArray("data", result.getScanRecord().getBytes());
            listener.onScaned(bundle);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stopping the scan here keeps scanCallback from running after the service is destroyed.
        scan(false);
        super.onDestroy();
    }

    public void setOnBleScanListener(OnBleScanListener listener) {
        this.listener = listener;
    }

    /** Starts or stops the scan; does nothing while Bluetooth is off. */
    public void scan(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            // With Bluetooth off the flag is cleared, so a later scan(true), once Bluetooth is
            // back on, starts a fresh scan instead of being taken for a repeat.
            scanning = false;
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // A request that matches the current state returns early, so starting twice never
        // registers the callback twice.
        if (scanner == null || enable == scanning)
            return;
        try {
            if (enable)
                scanner.startScan(scanCallback);
            else
                scanner.stopScan(scanCallback);
            scanning = enable;
        } catch (SecurityException e) {
            scanning = false;
        }
    }
}
