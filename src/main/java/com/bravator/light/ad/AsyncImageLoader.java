/*
 * Fetches images by URL and keeps them in two caches: a file in a disk cache folder, and an
 * in-memory map of soft references to decoded bitmaps. A single shared instance, created by
 * getInstance, owns the map and a worker pool. loadBitmap answers from the map or queues an
 * ImageLoadTask, whose result reaches the caller through ImageCallback. The static methods
 * downloadAndDecode and loadCachedBitmap work on the disk folder only: the first downloads a
 * missing file, and the second only reads a file already there. Each static call picks the folder
 * again from the current external storage state.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncImageLoader {
	/**
	 * Static, so the instance and the static helpers share it; it points to the external cache
	 * folder when storage is mounted and to the app's internal cache otherwise.
	 */
	private static File cacheDir = null;
	private ThreadPoolExecutor executor;
	HashMap cache;
    static Context appContext;
	private static AsyncImageLoader instance = null;

	/**
	 * The first caller's context wins: later calls return the same instance and never replace
	 * appContext, which downloadAndDecode passes to the downloader.
	 */
	public static AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncImageLoader(context);
			appContext=context;
		}
		return instance;
	}

	private AsyncImageLoader(Context context) {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/dydad/cache");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		} else {
			cacheDir = context.getCacheDir();
		}
		cache = new HashMap();
        // With an unbounded queue the pool never grows past its core size of one thread, so queued
        // image loads run one at a time in submission order.
        LinkedBlockingQueue linkedblockingqueue = new LinkedBlockingQueue();
        executor = new ThreadPoolExecutor(1, 50, 180L, TimeUnit.SECONDS, linkedblockingqueue);
	}

	/**
	 * Recycles every bitmap the map still holds, so any view still showing one of them must not
	 * draw it again after this call.
	 */
	public final void clearCache() {
		if (cache != null && !cache.isEmpty()) {
			Iterator iterator = cache.entrySet().iterator();
			while (iterator.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				Bitmap bitmap = (Bitmap) ((SoftReference) entry.getValue())
						.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					  bitmap.recycle();
				}
				iterator.remove();
			}
			cache.clear();
		}
	}

	/**
	 * Returns a hit only when the soft reference still holds a bitmap that is not recycled;
	 * otherwise a background task is queued with a handler tied to the callback, and the image
	 * arrives later through imageLoaded.
	 */
	public final Bitmap loadBitmap(String imageUrl,
			ImageCallback imageCallback) {
		Bitmap bitmap = null;
		if (cache != null && cache.containsKey(imageUrl)
				&& (bitmap = (Bitmap) ((SoftReference) cache.get(imageUrl)).get()) != null
				&& !bitmap.isRecycled()) {
			return bitmap;
		} else {
		  ImageLoadHandler imageloadhandler = new ImageLoadHandler(this, imageCallback, imageUrl);
          executor.execute(new ImageLoadTask(this, imageUrl, imageCallback, imageloadhandler));
		}
		return bitmap;
	}


	/**
	 * Returns null for a null or empty URL; otherwise it downloads into the cache file only when
	 * that file is absent, then decodes whatever file is present; any exception gives null.
	 */
	public static Bitmap downloadAndDecode(Context context, String url) {
		  File file;
		  Bitmap bitmap=null;
		  
		   
		try {

			if (url == null || "".equals(url)) {
				return null;
			}

			String filename = toCacheName(url);
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				if (cacheDir == null) {
					cacheDir = new File(Environment.getExternalStorageDirectory()
							.getPath() + "/dydad/cache");
				}
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
			} else {
				cacheDir = context.getCacheDir();
			}

			file = new File(cacheDir, filename);
			if (!file.exists() && !file.isDirectory()) {
				try {
					AppUtils.downloadFile(appContext,url, file);
				} catch (Exception e) {
					// A failed download deletes the partial file, so the next call retries instead
					// of decoding a truncated image.
					if(file.exists()){
						file.delete();	
						}	
					Log.i("AsyncImageLoader", e.toString() + "img download error");
				}
			}

			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

		} catch (Exception e) {
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;

	}
	
	/**
	 * Never downloads: returns null when the cache file is missing or empty, and a decode failure
	 * is only printed, leaving null.
	 */
	public static Bitmap loadCachedBitmap(Context context,String url) {
		  File file;
		  Bitmap bitmap=null;
		  
		  if (url == null || url.length() == 0) {
		      return null;
		   }

		String filename = toCacheName(url);
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			if (cacheDir == null) {
				cacheDir = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/dydad/cache");
			}
			
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		} else {
			cacheDir = context.getCacheDir();
		}

		file = new File(cacheDir, filename);

		if (!file.exists() && !file.isDirectory()) {
			 return null;
		} else {
			try {
				// A zero-length file is treated as absent, so a failed earlier write is not handed
				// to the decoder.
				if(file.length()<1){
					return null;
				}
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

	private static String toCacheName(String url) {
		if (url == null)
			throw new RuntimeException("Null url passed in");
		url = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		return url;
	}

	/**
	 * Receives a bitmap loaded in the background together with the URL it was requested for.
	 */
	public static interface ImageCallback {
		public abstract void imageLoaded(Bitmap bitmap, String url);
	}
}
