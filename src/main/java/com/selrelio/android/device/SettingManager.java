/*
 * A process-wide singleton over the preferences file named settings. Typed getters return the
 * given default when a key is missing, and setters save with apply.
 */
package com.selrelio.android.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SettingManager {
	private static SettingManager instance;
	private final SharedPreferences preferences;

	private SettingManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("settings",
				Context.MODE_PRIVATE);
	}

	public static SettingManager getInstance(Context context) {
		// The instance is rebuilt when the preferences object from the current application context
		// is not the same one it holds.
		if (instance == null || instance.preferences != context.getApplicationContext()
				.getSharedPreferences("settings", Context.MODE_PRIVATE))
			instance = new SettingManager(context);
		return instance;
	}

	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public boolean getSetting(String key, boolean def) {
		return preferences.getBoolean(key, def);
	}

	public int getSetting(String key, int def) {
		return preferences.getInt(key, def);
	}

	public String getSetting(String key, String def) {
		return preferences.getString(key, def);
	}

	public void setSetting(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background, so a read right after
		// sees the new value.
		preferences.edit().putBoolean(key, value).apply();
	}

	public void setSetting(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void setSetting(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
