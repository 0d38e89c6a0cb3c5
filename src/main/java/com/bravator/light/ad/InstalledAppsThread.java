/*
 * On a background thread, replaces the shared DA.installedPackages cache with the current
 * non-system packages, then sends message 2 to the handler if one is set.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.os.Handler;

public final class InstalledAppsThread extends Thread  {

  public InstalledAppsThread(final Context context) {
      this.context = context;
  }
  @Override
  public final void run() {
    DA.installedPackages = AppUtils.getNonSystemPackages(context);
    if (handler != null) {
      handler.sendEmptyMessage(2);
    }
  }

  private Context context;
  private Handler handler;
}
