/*
 * When the popup logo finishes loading, sets it on dialogLogo only if the url still equals the
 * logo of DA.currentItem, so a late load for an earlier item is dropped.
 */
package com.bravator.light.ad;

import android.graphics.Bitmap;

// 详情弹窗的图标加载完成后显示
final class IconLoadCallback
  implements AsyncImageLoader.ImageCallback
{
  final DA activity;

  IconLoadCallback(DA activity)
  {
    this.activity = activity;
  }

  public final void imageLoaded(Bitmap bitmap, String imageUrl) {
    if (activity.currentItem.getLogo().equals(imageUrl))
      activity.dialogLogo.setImageBitmap(bitmap);
  }
}
