/*
 * Builds scan-record bytes for the two scale frame layouts, and Robolectric Bluetooth devices with
 * a chosen name, for the scale tests.
 */
package com.jalbetec.broadcastscale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.Shadows;

/** Builds scan records in the layout of stubs/native/mengiibroadcastscale.c. */
public final class ScaleFrames {

    private ScaleFrames() {
    }

    /** A "b c" advertisement: weight in kg, status 0 live, 1 stable, 2 final. */
    public static byte[] bc(int cmd, float weight, int status) {
        // Weight goes in tenths of a kilogram, high byte first: 72.4 kg gives 724, stored as 2 and
        // 212.
        int w = Math.round(weight * 10);
        return record(new int[]{0x01, 0x02, cmd, w >> 8, w & 0xff, status, 1, 25, 80, 50});
    }

    /** A "mybc" advertisement. */
    public static byte[] mybc(int cmd, float weight, int status) {
        int w = Math.round(weight * 10);
        return record(new int[]{0x01, 0x02, cmd, w >> 8, w & 0xff, status, 1, 80, 50});
    }

    private static byte[] record(int[] payload) {
        // Layout: a three-byte first structure, then a length byte, type 0xff, the payload and one
        // checksum byte; the length counts type, payload and checksum, hence payload length plus
        // 2.
        byte[] rec = new byte[3 + 2 + payload.length + 1];
        rec[0] = 2;
        rec[1] = 0x01;
        rec[2] = 0x06;
        rec[3] = (byte) (payload.length + 2);
        rec[4] = (byte) 0xff;
        int x = 0;
        for (int i = 0; i < payload.length; i++) {
            rec[5 + i] = (byte) payload[i];
            // The checksum XORs the payload from index 2, the cmd byte, to the end, leaving out
            // the two leading bytes.
            if (i >= 2) x ^= payload[i] & 0xff;
        }
        rec[rec.length - 1] = (byte) x;
        return rec;
    }

    public static BluetoothDevice device(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        return device;
    }
}
