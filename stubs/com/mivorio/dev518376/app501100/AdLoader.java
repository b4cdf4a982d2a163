/*
 * Stand-in for an ad service, which this project does not include: it fills the ad slot with a
 * plain "Ad" placeholder and fetches nothing.
 */
package com.mivorio.dev518376.app501100;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {
	public static void load(Activity activity, LinearLayout slot) {
		if (slot == null) {
			return;
		}
		TextView placeholder = new TextView(activity);
		placeholder.setText("Ad");
		placeholder.setGravity(Gravity.CENTER);
		slot.removeAllViews();
		slot.addView(placeholder);
	}
}
