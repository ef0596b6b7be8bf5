/*
 * Detects shakes from the accelerometer and reports them through a ShakeListener. The constructor
 * registers the object for sensor events right away. onSensorChanged accepts at most one sample
 * per 70 ms, measures how far the reading moved since the last accepted sample per unit of time,
 * and calls onShake when that reaches 3000. stop unregisters the listener, and start can register
 * it again.
 */
package com.jalbetec.loseweight.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DataHolder implements SensorEventListener {
    private Context context;

    private SensorManager sensorManager;
    private Sensor sensor;
    private long lastTime;
    private float lastX, lastY, lastZ;

    private ShakeListener shakeListener;

    public DataHolder(Context context) {
        this.context = context;
        start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // On the first event lastTime is 0, so the interval is huge and the speed near zero; the
        // first sample never fires.
        long timeInterval = currentTime - lastTime;
        // Dropped events leave the stored time and reading unchanged.
        if (timeInterval < 70)
            return;
        lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // A change of 3 over 100 ms gives 3 / 100 * 10000 = 300, below the threshold; a change of
        // 30 over 100 ms gives 3000 and fires.
        double sensitivity = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        if (sensitivity >= 3000) {
            // setOnShakeListener must be called before the first strong movement; with no listener
            // this line throws NullPointerException.
            shakeListener.onShake();
        }
    }

    public void setOnShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        // Assumes start obtained a SensorManager, since sensorManager is null otherwise.
        sensorManager.unregisterListener(this);
    }


    public interface ShakeListener {
        void onShake();
    }
}
