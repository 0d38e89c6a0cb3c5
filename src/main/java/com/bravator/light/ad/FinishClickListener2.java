package com.bravator.light.ad;

import android.view.View;

/**
 * Click handler that closes the owning activity, ending the ad screen.
 */
final class FinishClickListener2 implements View.OnClickListener {
	final DA activity;

	FinishClickListener2(final DA activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
