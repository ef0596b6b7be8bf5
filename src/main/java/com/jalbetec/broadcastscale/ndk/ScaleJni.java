/*
 * Loads the native library on class load and exposes two native packet decoders.
 */
package com.jalbetec.broadcastscale.ndk;

public class ScaleJni {
    static {
        System.loadLibrary("mengiibroadcastscale");
    }

    public native float[] parseBcScaleData(byte[] data);

    public native float[] parseMybcScaleData(byte[] data);

}
