package de.dravilia.horrorvaults;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen registers itself in onCreate, so that the menu's Stop item and Back on the main and
 * level menus can close all open screens at once.
 */
public class ActivityRegistry {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void register(Activity activity) {
		activities.add(activity);
	}

	public static void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing())
				activity.finish();
		}
		activities.clear();
	}
}
