package name.bagi.levente.pedometer;

import android.content.SharedPreferences;

/**
 * Stand-in for the Pedometer app's settings (not served): units, exercise type and whether the
 * step service is running, with the time it was stopped, in the given preferences.
 */
public class PedometerSettings {
    private final SharedPreferences settings;

    public PedometerSettings(SharedPreferences settings) {
        this.settings = settings;
    }

    public boolean isMetric() {
        return settings.getString("units", "metric").equals("metric");
    }

    public String getExerciseType() {
        return settings.getString("exercise_type", "running");
    }

    public void setExerciseType(String type) {
        settings.edit().putString("exercise_type", type).apply();
    }

    public void saveServiceRunningWithTimestamp(boolean running) {
        settings.edit().putBoolean("service_running", running)
                .putLong("last_seen", System.currentTimeMillis()).apply();
    }

    public void saveServiceRunningWithNullTimestamp(boolean running) {
        settings.edit().putBoolean("service_running", running).putLong("last_seen", 0).apply();
    }

    public void clearServiceRunning() {
        settings.edit().putBoolean("service_running", false).putLong("last_seen", 0).apply();
    }

    /** True while the service runs, or when it was stopped less than ten minutes ago. */
    public boolean isServiceRunning() {
        // The Pedometer app's own isServiceRunning reads only the flag and leaves the ten-minute
        // check on last_seen to a separate isNewStart.
        long lastSeen = settings.getLong("last_seen", 0);
        return settings.getBoolean("service_running", false)
                || (lastSeen > 0 && System.currentTimeMillis() - lastSeen < 10 * 60 * 1000);
    }
}
