/*
 * Handles page-load results for the three tabs of DA on the handler's thread, choosing the tab by
 * message.what (0, 1 or 2). Each case hides the loading indicators and appends a non-empty
 * delivered list to that tab's item collection. It then re-sorts the items with ItemComparator and
 * points the shared adapter at that collection. Next it either shows the retry button, when items
 * remain to load, or removes the list footer. The tab's entry is finally removed from loadThreads.
 */
package com.bravator.light.ad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;
import java.util.List;

final class ResultHandler
//message handler
extends Handler {
	final DA activity;

	ResultHandler(final DA activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message message) {
		// Cleared before the switch, so any message, even one with an unknown what, leaves
		// loadFlag false unless a tab has loaded up to its total.
		activity.loadFlag = false;
		Bundle data = message.getData();
		// Missing keys fall back to a total of 0 and no error.
		int total = data.getInt("total", 0);
		boolean error = data.getBoolean("error", false);
		List list;
		switch (message.what) {
		case 0:
			activity.loadingLayout.setVisibility(View.GONE);
			if (activity.loadingProgress != null) {
				activity.loadingProgress.setVisibility(View.GONE);
			}
			list = (List) message.obj;
			if (list != null && !list.isEmpty()) {
				// The total is recorded only while the collection's total is still 0. If the first
				// page reports 45 and a later page reports 50, the total stays 45.
				if (activity.firstItems.getTotal() == 0) {
					activity.firstItems.setTotal(total);
				}
				activity.firstItems.setTotal(activity.firstItems.getTotal());
				activity.firstItems.addItems(list);
				// The page counter advances only when items actually arrived, so an empty or null
				// result leaves the next request on the same page.
				activity.firstPage++;
			}
			Collections.sort(activity.firstItems.getItems(), new ItemComparator(
					activity));
			activity.adapter.setDataSource(activity.firstItems);
			activity.adapter.notifyDataSetChanged();
			// An empty collection always shows retry. With 20 of 45 items loaded, retry is shown
			// for the next page; with 45 of 45, the footer is removed and loadFlag becomes true.
			if (activity.firstItems.getItems().size() == 0
					|| activity.firstItems.getItems().size() < activity.firstItems.getTotal()) {
				DA.showRetryButton(activity);
			} else {
				activity.loadFlag = true;
				if (activity.listView != null) {
					activity.listView.removeFooterView(activity.footerLayout);
				}
			}
			// An error shows the retry button even when every item has already loaded.
			if (error) {
				DA.showRetryButton(activity);
			} else {
				activity.statusText.setText("暂无数据,点击刷新");
			}
			break;

		case 1:
			if (activity.loadingProgress != null) {
				activity.loadingProgress.setVisibility(View.GONE);
			}
			activity.loadingLayout.setVisibility(View.GONE);
			list = (List) message.obj;
			if (list != null && !list.isEmpty()) {
				if (activity.secondItems.getTotal() == 0) {
					activity.secondItems.setTotal(total);
				}
				activity.secondItems.setTotal(activity.secondItems.getTotal());
				activity.secondItems.addItems(list);
				activity.secondPage++;
			}
			Collections.sort(activity.secondItems.getItems(), new ItemComparator(
					activity));
			activity.adapter.setDataSource(activity.secondItems);
			activity.adapter.notifyDataSetChanged();
			if (activity.secondItems.getItems().size() == 0
					|| activity.secondItems.getItems().size() < activity.secondItems.getTotal()) {
				DA.showRetryButton(activity);
			} else {
				activity.loadFlag = true;
				if (activity.listView != null) {
					activity.listView.removeFooterView(activity.footerLayout);
				}
			}
			if (error) {
				DA.showRetryButton(activity);
			} else {
				activity.statusText.setText("暂无数据,点击刷新");
			}
			break;

		case 2:
			if (activity.loadingProgress != null) {
				activity.loadingProgress.setVisibility(View.GONE);
			}
			activity.loadingLayout.setVisibility(View.GONE);
			list = (List) message.obj;
			if (list != null && !list.isEmpty()) {
				if (activity.thirdItems.getTotal() == 0) {
					activity.thirdItems.setTotal(total);
				}
				activity.thirdItems.setTotal(activity.thirdItems.getTotal());
				activity.thirdItems.addItems(list);
				activity.thirdPage++;
			}
			Collections.sort(activity.thirdItems.getItems(), new ItemComparator(
					activity));
			activity.adapter.setDataSource(activity.thirdItems);
			activity.adapter.notifyDataSetChanged();
			if (activity.thirdItems.getItems().size() == 0
					|| activity.thirdItems.getItems().size() < activity.thirdItems.getTotal()) {
				DA.showRetryButton(activity);
			} else {
				activity.loadFlag = true;
				if (activity.listView != null) {
					activity.listView.removeFooterView(activity.footerLayout);
				}
			}
			if (error) {
				DA.showRetryButton(activity);
			} else {
				activity.statusText.setText("暂无数据,点击刷新");
			}
			break;
		}
		// message.what is boxed to an Integer for both the lookup and the removal, so the entry is
		// removed by its key.
		if (activity.loadThreads.containsKey(message.what)) {
			activity.loadThreads.remove(Integer.valueOf(message.what));
		}
	}
}
