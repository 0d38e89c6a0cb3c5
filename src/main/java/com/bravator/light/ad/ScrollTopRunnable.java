/*
 * Scrolls DA's detail-popup scroll view back to its top-left corner when run.
 */
package com.bravator.light.ad;

// 详情弹窗滚动回顶部
final class ScrollTopRunnable implements Runnable {
	final DA activity;

	ScrollTopRunnable(DA activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.scrollView.scrollTo(0, 0);
	}
}
