/*
 * Returns the system id when it is present and not blank. Otherwise it reads or creates the
 * fallback through SettingManager, so the fallback stays the same on each call until the app's
 * data is cleared.
 */
package com.selrelio.android.device;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * An id for this install: the system's ANDROID_ID, else one made once and kept in the settings.
 */
public class DeviceInfo {

	public static String getDeviceUniqueId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (!ObjectUtils.isEmpty(id))
			return id;
		SettingManager settings = SettingManager.getInstance(context);
		id = settings.getSetting("deviceUniqueId", "");
		// On the first call without a system id, this makes a random UUID with the dashes removed
		// (32 hex characters) and saves it under deviceUniqueId.
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			settings.setSetting("deviceUniqueId", id);
		}
		return id;
	}
}
