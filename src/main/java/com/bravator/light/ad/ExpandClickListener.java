/*
 * Click listener that passes its DA instance to DA.toggleDescription on every click of the
 * attached view.
 */
package com.bravator.light.ad;

import android.view.View;
import android.view.View.OnClickListener;

// 展开或收起应用介绍
final class ExpandClickListener
  implements OnClickListener
{
  final DA activity;

  ExpandClickListener(DA activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v) {
    DA.toggleDescription(activity);
  }
}
