package com.bravator.light.ad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Handles load results on the handler's thread; message.what selects which tab's data set, page
 * counter and pending request the result belongs to (0, 1 or 2).
 */
final class ResultHandler
//message handler
extends Handler {
	final AdActivity activity;

	ResultHandler(final AdActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message message) {
		// Cleared first so another load can start; it is set back to true below once every item
		// has arrived.
		activity.isLoading = false;
		Bundle data = message.getData();
		int total = data.getInt("total", 0);
		boolean error = data.getBoolean("error", false);
		List list;
		switch (message.what) {
		case 0:
			activity.loadingView.setVisibility(View.GONE);
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			list = (List) message.obj;
			if (list != null && !list.isEmpty()) {
				// Total is taken from the first non-empty result only; later messages never
				// overwrite it.
				if (activity.dataSet0.getTotal() == 0) {
					activity.dataSet0.setTotal(total);
				}
				activity.dataSet0.setTotal(activity.dataSet0.getTotal());
				activity.dataSet0.addItems(list);
				// The page counter advances only when items arrived, so an empty or null result
				// retries the same page.
				activity.page0++;
			}
			Collections.sort(activity.dataSet0.getItems(), new ItemComparator(
					activity));
			activity.adapter.setDataSet(activity.dataSet0);
			activity.adapter.notifyDataSetChanged();
			// For example, 20 items out of a total of 50 keeps the empty state and loading
			// enabled; 50 of 50 stops loading and removes the footer.
			if (activity.dataSet0.getItems().size() == 0
					|| activity.dataSet0.getItems().size() < activity.dataSet0.getTotal()) {
				activity.showEmptyState();
			} else {
				activity.isLoading = true;
				if (activity.listView != null) {
					activity.listView.removeFooterView(activity.footerView);
				}
			}
			// An error message always shows the empty state, even when all items are loaded.
			if (error) {
				activity.showEmptyState();
			} else {
				activity.emptyText.setText("暂无数据,点击刷新");
			}
			break;

		case 1:
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			activity.loadingView.setVisibility(View.GONE);
			list = (List) message.obj;
			if (list != null && !list.isEmpty()) {
				if (activity.dataSet1.getTotal() == 0) {
					activity.dataSet1.setTotal(total);
				}
				activity.dataSet1.setTotal(activity.dataSet1.getTotal());
				activity.dataSet1.addItems(list);
				activity.page1++;
			}
			Collections.sort(activity.dataSet1.getItems(), new ItemComparator(
					activity));
			activity.adapter.setDataSet(activity.dataSet1);
			activity.adapter.notifyDataSetChanged();
			if (activity.dataSet1.getItems().size() == 0
					|| activity.dataSet1.getItems().size() < activity.dataSet1.getTotal()) {
				activity.showEmptyState();
			} else {
				activity.isLoading = true;
				if (activity.listView != null) {
					activity.listView.removeFooterView(activity.footerView);
				}
			}
			if (error) {
				activity.showEmptyState();
			} else {
				activity.emptyText.setText("暂无数据,点击刷新");
			}
			break;

		case 2:
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			activity.loadingView.setVisibility(View.GONE);
			list = (List) message.obj;
			if (list != null && !list.isEmpty()) {
				if (activity.dataSet2.getTotal() == 0) {
					activity.dataSet2.setTotal(total);
				}
				activity.dataSet2.setTotal(activity.dataSet2.getTotal());
				activity.dataSet2.addItems(list);
				activity.page2++;
			}
			Collections.sort(activity.dataSet2.getItems(), new ItemComparator(
					activity));
			activity.adapter.setDataSet(activity.dataSet2);
			activity.adapter.notifyDataSetChanged();
			if (activity.dataSet2.getItems().size() == 0
					|| activity.dataSet2.getItems().size() < activity.dataSet2.getTotal()) {
				activity.showEmptyState();
			} else {
				activity.isLoading = true;
				if (activity.listView != null) {
					activity.listView.removeFooterView(activity.footerView);
				}
			}
			if (error) {
				activity.showEmptyState();
			} else {
				activity.emptyText.setText("暂无数据,点击刷新");
			}
			break;
		}
		// The request for this tab is dropped here, after the result is applied.
		if (activity.pendingRequests.containsKey(message.what)) {
			activity.pendingRequests.remove(Integer.valueOf(message.what));
		}
	}
}
