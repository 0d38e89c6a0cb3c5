package com.bravator.light.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *	应用安装完成: 推荐页打开时记下包名, 回到推荐页时该行显示"打开"
 */
public final class InstallReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		if (DA.active && intent.getData() != null) {
			// Package broadcasts carry a "package:<name>" URI, and the scheme-specific part is the
			// bare package name.
			DA.pendingPackageNames.add(intent.getData().getSchemeSpecificPart());
			new InstalledAppsThread(context.getApplicationContext()).start();
		}
	}
}
