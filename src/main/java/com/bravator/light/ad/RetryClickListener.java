package com.bravator.light.ad;

import android.view.View;

/**
 * Retry action: shows the loading indicator, clears paging state, then requests the first page
 * again.
 */
final class RetryClickListener implements View.OnClickListener {
	final DA activity;

	RetryClickListener(final DA activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		// Pages are reset before loading so the request starts over instead of continuing from the
		// last page.
		DA.resetCurrentType(activity);
		activity.loadCurrentTab();
	}
}
