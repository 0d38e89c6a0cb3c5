package com.bravator.light.ad;

import android.view.View;
import android.view.View.OnClickListener;

//自动加载
final class AutoLoadClickListener
  implements OnClickListener
{
  final DA activity;

  AutoLoadClickListener(DA activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v) {
    DA.toggleDescription(activity);
  }
}
