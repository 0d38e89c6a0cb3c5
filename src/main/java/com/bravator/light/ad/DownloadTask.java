/*
 * Downloads one APK over HTTP into a ".tmp" file under savePath on a daemon thread, resuming from
 * a byte offset that DownloadDao persists. The constructor restores completed, total and status
 * from a saved record with the same URL. run() then loops over DownloadStatus: RUNNING fetches
 * data with Range requests, SYSTEM_PAUSED polls the network every 3 s, and PAUSED waits on this
 * object's monitor until resumeDownload() notifies it. On WAP APNs requests go through a gateway
 * carrying X-Online-Host. When the file is complete it optionally fixes permissions, renames the
 * file and opens the package installer, then posts a completion message and closes the DAO.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends Thread {

  public DownloadTask(Context context, String appUrl, String outputPath, String pkgName, String appName, Handler messageHandler, int isSdcard, String title) {
    this.handler = null;
    this.url = null;
    this.savePath = null;
    this.installAfter = false;
    this.db = null;
    this.isSdcard = 0;
    this.usingProxy = false;
    this.status = DownloadStatus.DOWNLOAD_STATUS_NONE;
    // appContext is static, so every DownloadTask shares the context set most recently; the DAO
    // below is built from it.
    setContext(context);
    this.savePath = outputPath;
    this.url = appUrl;
    this.handler = messageHandler;
    this.iconUrl = null;
    this.packageName = pkgName;
    this.appName = appName;
    this.title = title;
    this.isSdcard = isSdcard;
    // The DAO is closed in run()'s finally block or, failing that, in finalize().
    db = new DownloadDao(appContext);
    setDaemon(true);

    try {
      // A saved record is used only when its URL equals appUrl; otherwise the task starts fresh
      // with completed and total at 0 and status NONE.
      Bundle bundle=db.queryDownload(packageName);
      if (bundle != null && bundle.getString("url") != null && bundle.getString("url").equals(appUrl)) {
        // a record saved for the other storage location is dropped
        if (isSdcard != bundle.getInt("isSdcard")) {
          db.deleteDownload(pkgName);
          // Returning here keeps completed at 0, so the download starts over.
          return;
        }
        url = bundle.getString("url");
        iconUrl = bundle.getString("icon");
        packageName = bundle.getString("package_name");
        this.appName = bundle.getString("app_name");
        completed = bundle.getInt("completed");
        total = bundle.getInt("total");
        isSdcard = bundle.getInt("isSdcard");
        // Stored codes map 0 to INSTALL, 1 to PAUSED, 2 to COMPLETED and 3 to UNINSTALL; other
        // codes keep NONE. A restored PAUSED makes run() wait for resumeDownload, COMPLETED goes
        // straight to the install and notify steps, and INSTALL or UNINSTALL skip the transfer.
        switch (bundle.getInt("status")) {
          case 0:
          status = DownloadStatus.DOWNLOAD_STATUS_INSTALL;
          break;
          case 1:
          status = DownloadStatus.DOWNLOAD_STATUS_PAUSED;
          break;
          case 2:
          status = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
          break;
          case 3:
          status = DownloadStatus.DOWNLOAD_STATUS_UNINSTALL;
          break;
          default:
        }
      }
    } catch (Exception ex) {}
  }

  /**
   * Without a URL, run() returns at once.
   */
  public DownloadTask() {
    handler = null;
    url = null;
    savePath = null;
    installAfter = false;
    db = null;
    isSdcard = 0;
    usingProxy = false;
    status = DownloadStatus.DOWNLOAD_STATUS_NONE;
  }

  @Override
  public final void run() {
    if (url == null) {
      if (db != null) {
        db.closeDb();
      }
      return;
    }
    // With no network the task ends without changing status.
    if (!Config.updateNetworkState(appContext)) {
      db.closeDb();
      return;
    }
    networkType = Config.instance.getNetworkType();
    if (!url.startsWith("http://")) {
      url = "http://" + url;
    }
    // The last path segment names the file, e.g. .../files/game.apk gives game.apk, written to
    // savePath/game.apk.tmp.
    String fileName = url.substring(url.lastIndexOf('/') + 1);
    String fileTempName = fileName + ".tmp";
    String fileTempPath = savePath + "/" + fileTempName;
    File f1 = new File(savePath);
    if (!f1.exists()) {
      f1.mkdirs();
    }
    byte[] buffer = new byte[16384];
    // Counts 3-second network polls while the task is system-paused.
    int threadSleep = 0;
    try {
      synchronized (this) {
        // Only a fresh task moves to RUNNING; a status restored by the constructor is kept.
        if (status == DownloadStatus.DOWNLOAD_STATUS_NONE) {
          status = DownloadStatus.DOWNLOAD_STATUS_RUNNING;
        }
      }
      String tailUrl = "";
      String fixUrl = url;
      String wapApns[] = {"cmwap", "3gwap", "uniwap"};
      // If the network type name contains a WAP APN, the request is rewritten for the gateway and
      // usingProxy stays true from then on.
      for (String apn : wapApns) {
          if (networkType == null || networkType.indexOf(apn) == -1) {
             continue;
          }
          String result[] = splitProxyUrl(url);
          fixUrl = result[0];
          tailUrl = result[1];
          usingProxy = true;
          break;
      }
      URL url1 = new URL(fixUrl);
      // tailNum counts failed attempts; the cmwap branch also sets it to 2 or 3, so chunked
      // fetches pause 3 s between requests.
      int tailNum = 0;
      // Each pass acts on the current status; the final block's break is the normal exit.
      for (; ; ) {
        // break transfer skips to the completion steps with status still RUNNING, so nothing is
        // installed or announced before the thread ends.
        transfer:
        if (status == DownloadStatus.DOWNLOAD_STATUS_RUNNING || status == DownloadStatus.DOWNLOAD_STATUS_SYSTEM_PAUSED || status == DownloadStatus.DOWNLOAD_STATUS_PAUSED) {
          synchronized (this) {
            while (status == DownloadStatus.DOWNLOAD_STATUS_PAUSED) {
              // wait() releases the monitor until resumeDownload sets RUNNING and notifies; the
              // failure count then resets.
              wait();
              tailNum = 0;
            }
          }

          if (tailNum > 0) {
            Thread.sleep(3000L);
          }
          // A fourth failure in a row, e.g. a chunk that set 2 and then two exceptions that raised
          // it to 4, hands control to the network poller.
          if (tailNum > 3) {
            status = DownloadStatus.DOWNLOAD_STATUS_SYSTEM_PAUSED;
            threadSleep = 0;
          }
          // wait for the network to come back, at most 600 tries
          while (status == DownloadStatus.DOWNLOAD_STATUS_SYSTEM_PAUSED) {
            Thread.sleep(3000L);
            threadSleep++;
            // 600 polls of 3 s is about 30 minutes; after that the task parks in PAUSED until
            // resumeDownload.
            if (threadSleep > 600) {
              status = DownloadStatus.DOWNLOAD_STATUS_PAUSED;
              break;
            }
            if (Config.updateNetworkState(appContext)) {
              networkType = Config.instance.getNetworkType();
              // The route is worked out again because the APN may have changed; any redirect
              // followed earlier is dropped.
              String retryUrl = url;
              for (String apn : wapApns) {
                if (networkType != null && networkType.indexOf(apn) != -1) {
                  String result[] = splitProxyUrl(url);
                  retryUrl = result[0];
                  tailUrl = result[1];
                  usingProxy = true;
                  break;
                }
              }

              url1 = new URL(retryUrl);
              status = DownloadStatus.DOWNLOAD_STATUS_RUNNING;
              tailNum = 0;
              break;
            }
          }
            
          if (status == DownloadStatus.DOWNLOAD_STATUS_RUNNING) {
            try {
              HttpURLConnection urlc=(HttpURLConnection)url1.openConnection();
              if (usingProxy) {
                 // The gateway reads the original host from this header.
                 urlc.setRequestProperty("X-Online-Host", tailUrl);
              }
              // over cmwap the file is fetched in 128 KB chunks
              if (networkType != null && networkType.indexOf("cmwap") != -1) {
                // E.g. total 300000: completed 0 asks for bytes=0-131071, then 131072-262143, then
                // 262144 gets the open range bytes=262144-. While total is still 0 neither branch
                // applies, so the first response returns the whole file.
                if(completed + 131072 - 1 < total) {
                  urlc.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(completed).append("-")
                    .append((completed + 131072) - 1).toString());
                  tailNum = 2;
                } else if(completed < total) {
                  urlc.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(completed).append("-").toString());
                  tailNum = 3;
                }
              } else if (completed > 0) {
                urlc.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(completed).append("-")
                  .toString());
              }
              urlc.setRequestMethod("GET");
              urlc.setDoOutput(false);
              urlc.setDoInput(true);
              urlc.setUseCaches(false);
              urlc.setConnectTimeout(20000);
              if (urlc.getResponseCode() >= 200 && urlc.getResponseCode() < 300) {
                String contentLength=urlc.getHeaderField("Content-Length");
                // total is taken from Content-Length only while it is unknown; a missing header
                // leaves it at 0.
                if(total <= 0) {
                  if(contentLength != null) {
                    total = Integer.parseInt(contentLength);
                  }
                }
                InputStream inputStream = urlc.getInputStream();
                RandomAccessFile tempFile;
                try {
                  tempFile = new RandomAccessFile(fileTempPath, "rw");
                } catch (Exception ex4) {
                  inputStream.close();
                  urlc.disconnect();
                  // The rethrown error reaches the outer catch and counts as a failed attempt.
                  throw ex4;
                }
                if(completed > 0) {
                  // Writing continues at the resume offset instead of overwriting the partial
                  // file.
                  tempFile.seek(completed);
                }
                long lastTime = System.currentTimeMillis();
                try {
                  int read;
                  while((read = inputStream.read(buffer)) > 0) {
                    completed += read;
                    tempFile.write(buffer, 0, read);
                    long now = System.currentTimeMillis();
                    // Progress goes out at most once per second, whatever the buffer rate.
                    if(now - lastTime > 1000L) {
                      lastTime = now;
                      if(handler != null) {
                        Message message = new Message();
                        message.what = 10002;
                        Bundle bundle = new Bundle();
                        bundle.putString("package_name", packageName);
                        bundle.putString("title", title);
                        bundle.putString("file_name", fileName);
                        bundle.putInt("completed", completed);
                        bundle.putInt("total", total);
                        message.setData(bundle);
                        postMessage(message);
                      }
                    }
                    synchronized (this) {
                      // Checked after each buffer, so a pause takes effect within one read.
                      if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSED) {
                        break;
                      }
                    }
                  }
                } catch (Exception ex1) {
                  // A read or write error switches to network polling; the finally block closes
                  // everything first, and the retry resumes from completed.
                  status = DownloadStatus.DOWNLOAD_STATUS_SYSTEM_PAUSED;
                  continue;
                }
                finally {
                  if(urlc != null) {
                    urlc.disconnect();
                  }
                  if(inputStream != null) {
                    inputStream.close();
                  }
                  tempFile.close();
                }
                // With total still 0 the first end of stream counts as completion; in cmwap chunks
                // completed stays below total, so the loop fetches the next range.
                if(total <= completed) {
                  synchronized (this) {
                    status = DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
                  }
                }
              } else if(String.valueOf(urlc.getResponseCode()).startsWith("3")) {
                if(urlc.getHeaderField("Location") != null && !urlc.getHeaderField("Location").equals("")) {
                  url1 = new URL(urlc.getHeaderField("Location"));
                }
                continue;
              } else if(urlc.getResponseCode() < 100) {
                status = DownloadStatus.DOWNLOAD_STATUS_SYSTEM_PAUSED;
                continue;
              } else {
                // any other response code ends the download
                break transfer;
              }
            } catch (Exception ex2) {
              // Connection errors raise the failure count, which drives the 3 s back-off and the
              // switch to polling above.
              tailNum++;
              continue;
            }
            if(status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
              // A finished file needs no resume record.
              db.deleteDownload(packageName);
              Thread.sleep(100L);
            }
          }
          continue;
        }
        // Installation happens only if enableInstall was called before this point.
        if(status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED && installAfter) {
          String dirPath = savePath;
          String tempPath = fileTempPath;
          if(appContext != null) {
            try {
              // Makes the directory traversable and the file readable by other processes; the
              // directory is changed only when isSdcard is 0.
              if(isSdcard == 0) {
                String[] cmd = {"chmod", "755", dirPath};
                Runtime.getRuntime().exec(cmd).waitFor();
              }
              String[] cmd = {"chmod", "644", tempPath};
              Runtime.getRuntime().exec(cmd).waitFor();
              File f2 = new File(tempPath);
              String f3 = tempPath.replace(".tmp", "");
              f2.renameTo(new File(f3));
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(f3).toString()), "application/vnd.android.package-archive");
              // NEW_TASK is required when starting an activity from a context that is not an
              // activity.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              appContext.startActivity(intent);
            }catch(Exception ex3) {
              ex3.printStackTrace();
            }
          }
        }
        if(status == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
          Message message1 = new Message();
          Bundle bundle1 = new Bundle();
          bundle1.putString("package_name", packageName);
          bundle1.putString("title", title);
          bundle1.putString("file_name", fileName);
          message1.setData(bundle1);
          message1.what = 10006;
          postMessage(message1);
        }
        // Every status that is not a transfer state reaches this wait and then ends the thread.
        Thread.sleep(5000L);
        break;
      }
    } catch(Exception exception) {
      exception.printStackTrace();
      return;
    }
    finally {
      if(db != null) {
        db.closeDb();
        db = null;
      }
    }
  }

  public static void setContext(Context appContext) {
    DownloadTask.appContext = appContext;
  }

  public final void enableInstall() {
    installAfter = true;
  }

  public final void resumeDownload() {
    synchronized (this) {
      if (status == DownloadStatus.DOWNLOAD_STATUS_PAUSED) {
        status = DownloadStatus.DOWNLOAD_STATUS_RUNNING;
        // Wakes the wait() in run(); a task in any other state is left alone.
        notify();
      }
    }
      
  }


  @Override
  protected final void finalize() throws Throwable {
    if (db != null) {
      db.closeDb();
      db = null;
    }
    super.finalize();
  }

  /**
   * Synchronized on the same monitor that guards the status checks in run().
   */
  private synchronized void postMessage(Message message) {
    if (handler != null) {
      handler.sendMessage(message);
    }
  }

  public final DownloadStatus getStatus() {
    return status;
  }

  // rewrites the URL for the WAP gateway; [1] holds the original host
  private static String[] splitProxyUrl(String url) {
    if (url == null) {
      return null;
    }
    String urlPures[], tailUrl, nurl;
    int i;
    nurl = url.substring(url.indexOf("http://") + 7);
    i = nurl.indexOf("/");
    urlPures = new String[2];
    urlPures[0] = "http://10.0.0.172/" + nurl.substring(i + 1);
    tailUrl = nurl.substring(0, i);
    urlPures[1] = tailUrl;
    return urlPures;
  }

  private Handler handler;
  private String url;
  private String packageName;
  private String appName;
  private String title;
  private String savePath;
  private String iconUrl;
  private boolean installAfter;
  private static Context appContext = null;
  private DownloadDao db;
  /**
   * Bytes written so far; the file offset for resumes and Range requests.
   */
  private int completed;
  /**
   * Expected file size in bytes, 0 while unknown.
   */
  private int total;
  private int isSdcard;
  private String networkType;
  private boolean usingProxy;
  private DownloadStatus status;
  
}
