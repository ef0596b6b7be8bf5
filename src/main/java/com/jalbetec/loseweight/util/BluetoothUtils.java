/*
 * Static helpers that query or switch on the default Bluetooth adapter, check for Bluetooth Low
 * Energy support, and format bytes as hex. Each adapter method returns false or does nothing when
 * the device has no adapter.
 */
package com.jalbetec.loseweight.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BluetoothUtils {
    
    public static int getSysVersion(){
        return Build.VERSION.SDK_INT;
    }
    
    /**
     * 判断蓝牙是否可用
     * @param context
     * @return
     */
    public static boolean isBluetoothAvailable(Context context){
        // Counts as available only when an adapter exists and BLE is supported. If any step
        // throws, the exception is printed and the method returns true.
        boolean isMuti = false;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if( adapter == null){
                return false;
            }
            isMuti = isSupport43Ble(context);
            if( !isMuti){
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * 将字节数组转换成16进制字符串
     * @param bArray
     * @return
     */
    public static String bytesToHexString(byte[] bArray) {
        // Masks each byte to 0–255 and pads it to two lowercase digits, so {0x0A, (byte) 0xFF}
        // gives "0aff". Null or empty input returns null rather than an empty string.
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }
    
    /**
     * 判断蓝牙是否打开
     * @return 返回true是已经打开,返回false是已经关闭.
     */
    public static boolean isBluetoothOpen() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba != null) {
            return ba.isEnabled();
        } else {
            return false;
        }
    }
    

    /**
     * 打开蓝牙
     * */
    public static void openBluetooth() {
        // Asks for the adapter to be enabled only when it is off, and ignores whether the request
        // was accepted.
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba != null) {
            if (!ba.isEnabled()) {;
                ba.enable();
            }
        }
    }
    
    /**
     * 打开手机蓝牙的方法
     * @return
     */
    public static boolean turnOnBluetooth() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba != null) {
            // enable only starts switching on asynchronously, so true means the request was
            // accepted, not that the adapter is already on.
            return ba.enable();
        } else {
            return false;
        }
    }
    
    
    public static boolean isSupport43Ble(Context context){
        // BLE arrived in the platform at API 18, so older versions return false without asking the
        // package manager.
        if( BluetoothUtils.getSysVersion() < 18){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        
        if( pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            return true;
        }
        return false;
    }
    
}
