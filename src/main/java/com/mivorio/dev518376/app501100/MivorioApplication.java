package com.mivorio.dev518376.app501100;

import android.app.Application;

/**
 * The app's Application; parts with no context of their own reach it through getInstance().
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
