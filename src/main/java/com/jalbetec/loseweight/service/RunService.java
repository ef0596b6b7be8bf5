/*
 * Android clients bind through LocalBinder, which returns this instance, so a client can register
 * its Callback and call reloadSettings or resetValues directly. Accelerometer readings arrive in
 * onSensorChanged, which updates the step count and pushes every derived figure through report.
 * resetValues also calls report, so a client sees the reset values at once. Elapsed time is always
 * measured as elapsedRealtime minus startTime, and onCreate moves startTime back by the saved
 * elapsed time so that pace and speed carry on across restarts.
 */
package com.jalbetec.loseweight.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.selrelio.android.device.SettingManager;

import name.bagi.levente.pedometer.PedometerSettings;

/**
 * Counts steps from the accelerometer while a sport is tracked and reports steps, pace (steps a
 * minute), distance (km), speed (km/h) and calories to the registered callback. A step is a rise
 * of the acceleration's magnitude above STEP_HIGH after it fell below STEP_LOW. The count is kept
 * in the "state" preferences when the service stops, so a sport continued after a pause counts on.
 */
public class RunService extends Service implements SensorEventListener {
    /**
     * Both thresholds are in m/s² and are compared with the magnitude, which includes gravity
     * (about 9.8 at rest, between the two). The gap between them is hysteresis, so a magnitude
     * that wobbles around one threshold counts only once.
     */
    static final float STEP_HIGH = 11.5f, STEP_LOW = 9.0f;

    public interface Callback {
        void stepsChanged(int value);

        void paceChanged(int value);

        void distanceChanged(float value);

        void speedChanged(float value);

        void caloriesChanged(float value);
    }

    public class LocalBinder extends Binder {
        public RunService getService() {
            return RunService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private SensorManager sensorManager;
    private Callback callback;
    private PedometerSettings settings;
    private int steps;
    /**
     * True means the next rise above STEP_HIGH counts. Counting a step clears it, and it is set
     * again only when the magnitude drops below STEP_LOW. It starts true, so the first peak
     * counts.
     */
    private boolean armed = true;
    private long startTime;
    /**
     * Replaced by reloadSettings in onCreate; 0.7 holds only until then.
     */
    private float strideMetres = 0.7f;

    @Override
    public void onCreate() {
        super.onCreate();
        // settings must exist before reloadSettings, which reads the exercise type from it.
        settings = new PedometerSettings(SettingManager.getInstance(this).getSharedPreferences());
        reloadSettings();
        steps = getSharedPreferences("state", 0).getInt("steps", 0);
        // Subtracting the saved elapsed time makes elapsedRealtime() - startTime resume where it
        // stopped. For example, 120000 saved puts startTime two minutes in the past.
        startTime = SystemClock.elapsedRealtime() - getSharedPreferences("state", 0).getLong("elapsed", 0);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no listener is registered, so steps never change, and report
        // runs only through resetValues.
        if (accelerometer != null)
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onDestroy() {
        // Both values are saved so that onCreate can restore the count and the elapsed time
        // together.
        getSharedPreferences("state", 0).edit().putInt("steps", steps)
                .putLong("elapsed", SystemClock.elapsedRealtime() - startTime).apply();
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    /** Stride from the exercise type: longer when running. */
    public void reloadSettings() {
        // Calling equals on the literal makes a null exercise type fall to 0.7 without an
        // exception.
        strideMetres = "running".equals(settings.getExerciseType()) ? 0.9f : 0.7f;
    }

    public void resetValues() {
        steps = 0;
        // Restarting startTime also restarts the time base for pace and speed, not only the count.
        startTime = SystemClock.elapsedRealtime();
        report();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        // Example: the magnitude goes 9.8, 12.0, 11.0, 12.5, 8.7, 12.1. This counts at 12.0,
        // ignores 12.5 because the service is disarmed, rearms at 8.7 and counts again at 12.1,
        // for 2 steps.
        if (armed && magnitude > STEP_HIGH) {
            armed = false;
            steps++;
            report();
        } else if (magnitude < STEP_LOW) {
            armed = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * All five values come from the same steps and time. With no callback nothing is reported and
     * nothing is queued for later.
     */
    private void report() {
        if (callback == null)
            return;
        // Math.max(1, ...) keeps at least 1 ms so the divisions below never divide by zero.
        // Example: 120 steps over 60000 ms give minutes 1 and pace 120; at 0.7 m that is km 0.084
        // and speed 0.084 / (1/60) = 5.04 km/h.
        float minutes = Math.max(1, SystemClock.elapsedRealtime() - startTime) / 60000f;
        float km = steps * strideMetres / 1000f;
        callback.stepsChanged(steps);
        callback.paceChanged(Math.round(steps / minutes));
        callback.distanceChanged(km);
        callback.speedChanged(km / (minutes / 60f));
        // Calories are 0.04 per step whatever the stride, so 120 steps give 4.8.
        callback.caloriesChanged(steps * 0.04f);
    }
}
