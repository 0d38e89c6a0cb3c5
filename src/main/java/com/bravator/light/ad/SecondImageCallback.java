/*
 * Image callback that sets a loaded bitmap on the second image view only when its URL still equals
 * the current item's second show image, dropping late results for other items.
 */
package com.bravator.light.ad;

import android.graphics.Bitmap;

// 第二张图片加载完成后显示
final class SecondImageCallback
  implements AsyncImageLoader.ImageCallback
{
  final DA activity;

  SecondImageCallback(DA activity)
  {
    this.activity = activity;
  }

  public final void imageLoaded(Bitmap bitmap, String imageUrl) {
    if (activity.currentItem.getShowImages().get(1).equals(imageUrl))
      activity.secondImage.setImageBitmap(bitmap);
  }
}
