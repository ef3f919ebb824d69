/*
 * Keeps one process-wide set of open activities so the app can close them all at once.
 * BaseActivity adds each screen in onCreate; weak keys let a destroyed activity drop out without
 * an explicit remove.
 */
package com.solbedor.mrcy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AppManager {

	private static final AppManager instance = new AppManager();
	// 已打开的界面（弱引用，界面销毁后自动移除）
	private final Set<Activity> activities = Collections
			.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 退出应用：结束所有界面 */
	public void AppExit(Context context) {
		// Iterates over a copy so that finishing activities cannot disturb the weak set during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
