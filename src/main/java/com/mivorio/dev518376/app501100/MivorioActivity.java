package com.mivorio.dev518376.app501100;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the screen's layout, its toolbar and Up button, reports the
 * screen to analytics and calls onDelayedAdLoad() once the screen is up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Answers questions about where an activity stands among the app's screens.
	 */
	public static class ActivityHelper {
		/**
		 * True when a class named in the activity's getParentClassNamesArray() is part of the app,
		 * so that Up leads somewhere; style names the look of the caller's Up control.
		 */
		public boolean isParentReachable(Activity activity, String style) {
			if (!(activity instanceof MivorioActivity)) {
				return false;
			}
			for (String className : ((MivorioActivity) activity).getParentClassNamesArray()) {
				try {
					Class.forName(className);
					return true;
				} catch (ClassNotFoundException e) {
					// not in this app; try the next one
				}
			}
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, so subclasses find their views right after super.onCreate.
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			}
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}

		Analytics.track("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());

		// Runs once the window has been laid out.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				onDelayedAdLoad();
			}
		});
	}

	/**
	 * Called once the screen is up; screens with an ad slot fill it again here.
	 */
	public void onDelayedAdLoad() {
		// the base has no ad slot of its own
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/**
	 * Sets the screen's layout with setContentView(int).
	 */
	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * Whether the screen colours its window itself rather than taking the theme's colours.
	 */
	protected abstract boolean getHandleCustomWindowColor();

	/**
	 * Names of the classes of the screens that Up may lead to.
	 */
	public abstract String[] getParentClassNamesArray();

	/**
	 * Whether the screen shows one item opened from another screen.
	 */
	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();
}
