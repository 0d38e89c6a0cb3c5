/*
 * Asks DA to load the next page through its AutoLoadCallBack once the last item of the grid is
 * visible, unless DA's loadFlag is set.
 */
package com.bravator.light.ad;

import android.widget.AbsListView;

// 网格滚动到底部时加载下一页
final class ScrollLoadListener implements AbsListView.OnScrollListener {
	final DA activity;
	final DA.AutoLoadCallBack callback;

	ScrollLoadListener(DA activity, DA.AutoLoadCallBack callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 10 items above, 8 visible and 18 in total, 10 + 8 >= 18 triggers a load. An empty
		// grid never triggers one. This runs on every scroll callback, so loadFlag is what stops
		// repeated calls while the view stays at the bottom.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !activity.loadFlag) {
			callback.execute("正在加载...");
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
