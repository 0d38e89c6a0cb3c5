package com.bravator.light.ad;

import android.view.View;

/**
 * Tab click: reselects the current tab, hides the content and shows the empty view while a page
 * loads.
 */
final class TabClickListener implements View.OnClickListener {
	final AdActivity activity;

	TabClickListener(final AdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.selectTab(activity.currentTab);
		activity.contentView.setVisibility(View.GONE);
		activity.emptyView.setVisibility(View.VISIBLE);
		activity.loadPage();
	}
}
