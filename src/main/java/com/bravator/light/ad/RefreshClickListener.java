/*
 * Click listener that shows the DA instance's loadingLayout, resets its current page through
 * DA.resetCurrentPage and then calls loadCurrentTab, in that order.
 */
package com.bravator.light.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 刷新
 *
 */
final class RefreshClickListener
  implements OnClickListener
{
  final DA activity;

  RefreshClickListener(DA activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.loadingLayout.setVisibility(View.VISIBLE);
    DA.resetCurrentPage(activity);
    activity.loadCurrentTab();
  }
}
