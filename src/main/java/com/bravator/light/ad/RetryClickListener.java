package com.bravator.light.ad;

import android.view.View;

/**
 * The footer button: hides itself, shows the footer progress and loads the current tab's next page.
 */
final class RetryClickListener implements View.OnClickListener {
	final DA activity;

	RetryClickListener(final DA activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.setCurrentPage(activity.currentTab);
		activity.retryButton.setVisibility(View.GONE);
		activity.footerProgress.setVisibility(View.VISIBLE);
		activity.loadCurrentTab();
	}
}
