/*
 * Handler that passes the Bitmap in each message's obj to the stored callback, together with the
 * URL it was created for. It runs on the looper of the thread that constructed it.
 */
package com.bravator.light.ad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

// 在主线程中把加载好的图片交给回调
final class ImageLoadHandler extends Handler
{
  final AsyncImageLoader.ImageCallback callback;
  final String url;
  final AsyncImageLoader loader;

  ImageLoadHandler(AsyncImageLoader loader, AsyncImageLoader.ImageCallback callback, String url)
  {
    this.loader = loader;
    this.callback = callback;
    this.url = url;
  }

  public final void handleMessage(Message msg) { this.callback.imageLoaded((Bitmap)msg.obj, this.url); }
}
