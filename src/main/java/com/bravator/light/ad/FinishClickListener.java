/*
 * Click listener that calls finish on the stored DA instance whenever the attached view is
 * clicked.
 */
package com.bravator.light.ad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭页面
 *
 */
final class FinishClickListener
  implements OnClickListener
{
  final DA activity;

  FinishClickListener(DA activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.finish();
  }
}
