package com.bravator.light.ad;

import android.view.View;

/**
 * Tab click: reselects the current tab, hides the content and shows the empty view while a page
 * loads.
 */
final class TabClickListener implements View.OnClickListener {
	final DA activity;

	TabClickListener(final DA activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.setCurrentType(activity.currentTab);
		activity.retryButton.setVisibility(View.GONE);
		activity.footerProgress.setVisibility(View.VISIBLE);
		activity.loadCurrentTab();
	}
}
