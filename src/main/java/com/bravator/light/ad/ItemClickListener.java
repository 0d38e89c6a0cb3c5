/*
 * A button in the detail popup: every click dismisses DA's popupWindow, and only action 1 also
 * calls startDownload(item, 1). Any other action just closes the popup.
 */
package com.bravator.light.ad;

import android.view.View;

// 详情弹窗的按钮: 1 免费安装, 3 取消
final class ItemClickListener implements View.OnClickListener {
	final DA activity;
	final AdInfo item;
	final int action;

	ItemClickListener(DA activity, AdInfo item, int action) {
		this.activity = activity;
		this.item = item;
		this.action = action;
	}

	public final void onClick(View v) {
		activity.popupWindow.dismiss();
		if (action == 1) {
			activity.startDownload(item, 1);
		}
	}
}
