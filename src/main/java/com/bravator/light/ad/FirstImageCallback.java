/*
 * Image callback that sets a loaded bitmap on the first image view only when its URL still equals
 * the current item's first show image. A late result for another item is dropped.
 */
package com.bravator.light.ad;

import android.graphics.Bitmap;

// 第一张图片加载完成后显示
final class FirstImageCallback
  implements AsyncImageLoader.ImageCallback
{
  final DA activity;

  FirstImageCallback(DA activity)
  {
    this.activity = activity;
  }

  public final void imageLoaded(Bitmap bitmap, String imageUrl) {
    if (activity.currentItem.getShowImages().get(0).equals(imageUrl))
      activity.firstImage.setImageBitmap(bitmap);
  }
}
