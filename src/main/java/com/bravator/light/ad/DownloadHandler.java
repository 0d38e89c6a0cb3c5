/*
 * Receives download progress and finish messages for DownloadManager on the looper of the thread
 * that created it, and turns them into the shared download notification. Each message's bundle
 * carries package_name, title and file_name. The package name's hash becomes the notification id,
 * so each package keeps its own notification slot. On completion the task is removed from the
 * manager's map, the download is marked done, a stat report is sent and the notification points at
 * an install intent for the saved file.
 */
package com.bravator.light.ad;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler
{
  final DownloadManager downloader;

  DownloadHandler(DownloadManager downloader)
  {
    super();
    this.downloader = downloader;
  }

  public final void handleMessage(Message msg)
  {
    try {
      Bundle data = msg.getData();
      String packageName = data.getString("package_name");
      String title = data.getString("title");
      String fileName = data.getString("file_name");
      // A null package name throws here, and the outer catch prints it, so the message is dropped.
      downloader.notificationId = packageName.hashCode();
      PendingIntent pendingIntent;
      switch (msg.what)
      {
      case 10002:
      {
        int completed = data.getInt("completed");
        int total = data.getInt("total");
        // Multiplying as long keeps large byte counts from overflowing int: 512000 of 1024000
        // gives 51200000 / 1024000 = 50. A zero or negative total shows 0.
        int percentage = total > 0 ? (int) (completed * 100L / total) : 0;
        if (percentage >= 100)
        {
          // The map check makes the completion steps run once per task, because the entry is
          // removed right after it.
          if (downloader.tasks.containsKey(packageName))
          {
            downloader.tasks.remove(packageName);
            AppUtils.markDownloadOk(packageName, downloader.context2);
            String params = AppUtils.getDownloadParams(packageName, downloader.context2);
            new StatReportTask(downloader.context2).execute(new String[] {Config.endpointUrl5, params});
            String filePath = downloader.downloadDir + fileName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent opens the saved file with the package archive MIME type, using the same
            // downloadDir plus file name that DownloadManager built.
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            downloader.notification.icon = android.R.drawable.stat_sys_download_done;
            pendingIntent = PendingIntent.getActivity(downloader.context, downloader.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            downloader.notification.setLatestEventInfo(downloader.context, title, title + "下载已完成\t点击安装", pendingIntent);
          }
          
          downloader.notificationManager.notify(downloader.notificationId, downloader.notification);
        }
        else
        {
          downloader.notification.setLatestEventInfo(downloader.context, title, "下载中..." + percentage + "%", downloader.notification.contentIntent);
          downloader.notificationManager.notify(downloader.notificationId, downloader.notification);
        }
        break;
      }
      // Codes 10001 and 10006 take the same completion path without reading progress values; any
      // other code only passes through to the base handler.
      case 10001:
      case 10006:
        if (downloader.tasks.containsKey(packageName))
        {
          downloader.tasks.remove(packageName);
          AppUtils.markDownloadOk(packageName, downloader.context2);
          String params = AppUtils.getDownloadParams(packageName, downloader.context2);
          new StatReportTask(downloader.context2).execute(new String[] {Config.endpointUrl5, params});
          String filePath = downloader.downloadDir + fileName;
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          downloader.notification.icon = android.R.drawable.stat_sys_download_done;
          pendingIntent = PendingIntent.getActivity(downloader.context, downloader.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          downloader.notification.contentIntent = pendingIntent;
          downloader.notification.setLatestEventInfo(downloader.context, title, title + "下载已完成\t点击安装", pendingIntent);
          downloader.notificationManager.notify(downloader.notificationId, downloader.notification);
        }
        break;
      default:
        break;
      }
      super.handleMessage(msg);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
