/*
 * Sorts AdInfo items by ascending isInstalled, so with flags 0 and 1 the uninstalled apps come
 * first.
 */
package com.bravator.light.ad;

import java.util.Comparator;

// 未安装的应用在前,已安装的在后
final class ItemComparator implements Comparator {
	final DA activity;

	ItemComparator(DA activity) {
		this.activity = activity;
	}

	public final int compare(Object first, Object second) {
		// The result is first minus second: 0 - 1 = -1 keeps the uninstalled item ahead.
		return ((AdInfo) first).isInstalled() - ((AdInfo) second).isInstalled();
	}
}
