/*
 * Process-wide entry point. init creates a single ScaleManager that owns one ScaleDataParser, and
 * the() hands it out. Callers set the user's height, sex and age, then pass each device packet to
 * getScaleMeasureResult, which delegates to the parser.
 */
package com.jalbetec.broadcastscale.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jalbetec.broadcastscale.model.ScaleMeasureResult;
import com.jalbetec.broadcastscale.model.ScaleUser;
import com.jalbetec.broadcastscale.parser.ScaleDataParser;

public class ScaleManager {
    private static ScaleManager instance;
    private ScaleDataParser parser;

    private ScaleManager() {
        parser = new ScaleDataParser();
    }

    public static void init(Context ctx) {
        if (instance == null)
            instance = new ScaleManager();
    }

    /**
     * Returns null until init has run at least once.
     */
    public static ScaleManager the() {
        return instance;
    }


    /**
     * 获取秤数据
     *
     * @param dev  设备
     * @param data 上传的数据
     * @return 成功将返回ScaleMeasureResult，失败将返回空。
     */
    public ScaleMeasureResult getScaleMeasureResult(BluetoothDevice dev, byte[] data) {
        return parser.processData(dev, data);
    }


    /**
     * The argument order is height, sex, age, which differs from the stored field order but
     * matches the ScaleUser constructor.
     */
    public void setUser(int height, int sex, int age) {
        parser.setUser(new ScaleUser(height, sex, age));
    }
}
