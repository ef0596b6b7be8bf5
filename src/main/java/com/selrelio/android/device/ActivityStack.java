/*
 * A static registry shared by the whole process. Activities push themselves in, and popAllActivity
 * finishes them all together.
 */
package com.selrelio.android.device;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities pushed so far, so that they can all be finished at once.
 */
public class ActivityStack {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void pushActivity(Activity activity) {
		// Drops activities that are already finishing and skips duplicates, so the size counts
		// only those still open at the last push.
		for (int i = activities.size() - 1; i >= 0; i--)
			if (activities.get(i).isFinishing())
				activities.remove(i);
		if (!activities.contains(activity))
			activities.add(activity);
	}

	public static void popAllActivity() {
		for (Activity activity : activities)
			if (!activity.isFinishing())
				activity.finish();
		// Cleared after finishing, so later pushes start a fresh list.
		activities.clear();
	}

	public static int getActivityStackSize() {
		return activities.size();
	}
}
