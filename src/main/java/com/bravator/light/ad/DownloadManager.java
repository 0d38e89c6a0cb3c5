/*
 * Starts APK downloads keyed by package name and avoids repeat work. An installed package is
 * launched, an already downloaded file opens the installer, a running task only shows a toast, and
 * a paused task is resumed. New downloads run in a DownloadTask that reports through a
 * DownloadHandler bound to this manager. That handler reads and updates tasks, notification,
 * notificationId and downloadDir here. Each call overwrites the stored package name, title and
 * url, so they describe the latest request only.
 */
package com.bravator.light.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

//下载管理类
public final class DownloadManager {

	private boolean sdCardMounted = true;
	/**
	 * Maps a package name to its DownloadTask; entries are added when a download starts and
	 * removed by DownloadHandler when it finishes.
	 */
	HashMap tasks;
	private Handler handler;

	Context context;
	/**
	 * context2 keeps the context as passed in, while context holds its application context.
	 */
	Context context2;
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * 8888 is only a starting value; DownloadHandler replaces it with the package name's hash.
	 */
	int notificationId;

	String downloadDir;
	private String packageName;
	private String url;
	private String fileName;
	private String title;
	private File apkFile;

	public DownloadManager(Context context) {
		this.tasks = new HashMap();
		this.handler = new DownloadHandler(this);
		this.notificationId = 8888;
		context2 = context;
		this.context = context.getApplicationContext();
		try {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			
			PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(this.context,
					android.widget.RemoteViews.class), 0);
			notification.setLatestEventInfo(this.context, title, "下载中...0%", contentIntent);
			// The ongoing flag keeps the notification from being cleared by the user while it is
			// shown.
			notification.flags = Notification.FLAG_ONGOING_EVENT;//常驻通知
			notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void download(String packageName, String title, String url) {
		this.packageName = packageName;
		this.title = title;
		this.url = url;

		// 如果已经安装了应用,则直接打开它
		if (AppUtils.isPackageInstalled(context, packageName)) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
			return;
		}
		int indexName = this.url.lastIndexOf("/");
		// Takes the text after the last slash, so "files/app.apk" gives "app.apk"; a url with no
		// slash is used whole.
		fileName = this.url.substring(indexName + 1);

		this.sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String rootPath = "";
		// External storage is used when mounted, otherwise the app cache directory, each with
		// "/download/" appended.
		if (sdCardMounted) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			rootPath = context.getCacheDir().getPath();
		}
		this.downloadDir = rootPath + "/download/";
		
		String filePath = this.downloadDir + fileName;
		
		
		if (!this.tasks.containsKey(packageName)) {
			apkFile = new File(filePath);
			if (apkFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return;
			}
		}

		if (this.tasks.containsKey(packageName)) {
			// A task that exists but is not paused is treated as still downloading.
			if (((DownloadTask) this.tasks.get(packageName)).getStatus() != DownloadStatus.DOWNLOAD_STATUS_PAUSED) {
				Toast.makeText(this.context, "正在下载中...", Toast.LENGTH_SHORT).show();
				return;
			} else {
				try {
					DownloadTask localDownloadThread = (DownloadTask) this.tasks.get(this.packageName);
					if (localDownloadThread != null)
						localDownloadThread.resumeDownload();
					Toast.makeText(this.context, "开始下载,请稍候...", Toast.LENGTH_SHORT).show();
					return;
				} catch (Exception localException) {
						localException.printStackTrace();
					return;
				}				
			}
		}
		// The storage choice is passed on as 1 for external storage and 0 for the cache directory.
		DownloadTask downloadThread = new DownloadTask(this.context, this.url, this.downloadDir, this.packageName,
				this.fileName, this.handler, sdCardMounted ? 1 : 0, this.title);
		
		downloadThread.enableInstall();
		DownloadTask.setContext(this.context);
		downloadThread.start();
		this.tasks.put(this.packageName, downloadThread);
		Toast.makeText(this.context, "开始下载,请稍候...", Toast.LENGTH_SHORT).show();
	}
}
