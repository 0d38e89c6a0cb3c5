/*
 * Callback that shows the given text as a short toast. It then sets the DA instance's page from
 * its current tab, starts loading that tab, raises loadFlag and shows its loading progress view,
 * in that order.
 */
package com.bravator.light.ad;

import android.view.View;
import android.widget.Toast;

final class AutoLoadCallbackImpl
  implements DA.AutoLoadCallBack
{
  final DA activity;

  AutoLoadCallbackImpl(DA activity)
  {
    this.activity = activity;
  }

  public final void execute(String text) {
    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    activity.setCurrentPage(activity.currentTab);
    activity.loadCurrentTab();
    activity.loadFlag = true;
    activity.loadingProgress.setVisibility(View.VISIBLE);
  }
}
