/*
 * Background runnable that downloads and decodes one image URL and stores the result in the
 * loader's cache under that URL. If a callback was given, it then posts the bitmap to the handler
 * so delivery happens on the handler's thread.
 */
package com.bravator.light.ad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

// 后台加载图片,放入缓存后通知处理器
final class ImageLoadTask
  implements Runnable
{
  final AsyncImageLoader loader;
  final String url;
  final AsyncImageLoader.ImageCallback callback;
  final Handler handler;

  ImageLoadTask(AsyncImageLoader loader, String url, AsyncImageLoader.ImageCallback callback, Handler handler)
  {
    this.loader = loader;
    this.url = url;
    this.callback = callback;
    this.handler = handler;
  }

  public final void run()
  {
    Bitmap bitmap = AsyncImageLoader.downloadAndDecode(AsyncImageLoader.appContext, this.url);
    // A failed load leaves the cache untouched and sends nothing.
    if (bitmap != null)
    {
      // A SoftReference lets the garbage collector reclaim cached bitmaps under memory pressure.
      loader.cache.put(this.url, new SoftReference(bitmap));
      if (this.callback != null) {
        Message message = this.handler.obtainMessage(0, bitmap);
        handler.sendMessage(message);
      }
    }
  }
}
