/*
 * Robolectric tests of a tap on a list row, the detail popup, launching an installed app, and the
 * DownloadManager. Each test starts from open(1). Without wifi a tap sends a report and opens the
 * popup; with wifi the tap starts the download directly. Later checks cover the saved file and its
 * permissions, the install intent, the notifications, and the requests the server logged. The last
 * test seeds a partial file and a database row to drive the pause, resume and completion paths.
 */
package com.bravator.light.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9: tap an app, the detail popup, launch an installed app, the download. */
public class DownloadTest extends AdTestBase {

    /**
     * Makes the active network a connected wifi network; tests that skip this run on the default
     * network.
     */
    private void wifi() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Notification ids are the package name's hashCode, as the checks below use.
     */
    private String text(int notificationId) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(notificationId);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static byte[] fileBytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // The byte cast wraps, so the pattern repeats 0 to 255; the assertions below expect
            // the served apk to hold this pattern.
            data[i] = (byte) i;
        }
        return data;
    }

    @Test
    public void tapOnMobileReportsAndOpensThePopup() throws Exception {
        DA da = open(1);
        da.listView.performItemClick(da.listView.getChildAt(0), 0, 0);
        waitFor(() -> server.requests("/report").size() == 1);
        // The report body joins the stored appid with getDownloadParams: file key "key1" with
        // status 1.
        assertEquals("appid=test-host&ps=key1&flag=1", server.requests("/report").get(0));
        assertTrue(da.popupWindow.isShowing());
        // Off wifi the tap only opens the popup; no apk is fetched.
        assertTrue(server.requests("/files/1.apk").isEmpty());
    }

    @Test
    public void popupShowsTheAppTogglesItsDescriptionAndCloses() throws Exception {
        DA da = open(1);
        da.listView.performItemClick(da.listView.getChildAt(0), 0, 0);
        assertEquals("天气通", da.dialogTitle.getText().toString());
        assertEquals("天气通好用免费", da.dialogSubtitle.getText().toString());
        assertEquals("演示工作室官方出品", da.dialogProduct.getText().toString());
        assertEquals("版本 1.1", da.versionText.getText().toString());
        assertEquals("大小 0.2MB", da.sizeText.getText().toString());
        assertEquals("天气通,一键下载", da.briefText.getText().toString());
        assertTrue(da.descText.getText().toString().contains("第六行"));
        // The description starts collapsed at 4 lines; expanding it sets Integer.MAX_VALUE.
        assertEquals(4, da.descText.getMaxLines());
        for (ImageView image : new ImageView[] {da.dialogLogo, da.firstImage, da.secondImage}) {
            // Waits until each image has changed from the placeholder to a loaded bitmap.
            waitFor(() -> image.getDrawable() != da.placeholderDrawable && image.getDrawable() instanceof BitmapDrawable);
        }

        da.expandLayout.performClick();
        assertEquals("收起", da.expandText.getText().toString());
        assertEquals(Integer.MAX_VALUE, da.descText.getMaxLines());
        da.expandLayout.performClick();
        assertEquals("更多", da.expandText.getText().toString());
        assertEquals(4, da.descText.getMaxLines());

        // actionButton2 closes the popup without starting a download.
        da.actionButton2.performClick();
        assertFalse(da.popupWindow.isShowing());
        da.listView.performItemClick(da.listView.getChildAt(0), 0, 0);
        // While the popup shows, back is consumed and closes it.
        assertTrue(da.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(da.popupWindow.isShowing());
        assertTrue(server.requests("/files/1.apk").isEmpty());

        da.listView.performItemClick(da.listView.getChildAt(0), 0, 0);
        da.installButton.performClick();
        assertFalse(da.popupWindow.isShowing());
        assertEquals("开始下载,请稍候...", ShadowToast.getTextOfLatestToast());
        // Only the install button leads to the apk request.
        waitFor(() -> server.requests("/files/1.apk").size() == 1);
    }

    @Test
    public void installedAppIsLaunchedFromItsRowAndButton() throws Exception {
        install("com.demo.app01");
        DA da = open(1);
        // The test expects the installed app at position 9 and builds that row directly.
        View row = da.adapter.getView(9, null, da.listView);
        da.listView.performItemClick(row, 9, 9);
        assertEquals("com.demo.app01", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        row.findViewById(842290802).performClick();
        assertEquals("com.demo.app01", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Launching an installed app, from the row or from its button, sends no report.
        assertTrue(server.requests("/report").isEmpty());
    }

    @Test
    public void downloadCompletesInstallsNotifiesAndReports() throws Exception {
        wifi();
        DA da = open(1);
        da.listView.performItemClick(da.listView.getChildAt(0), 0, 0);
        // On wifi the tap downloads at once, so the popup is either never created or not showing.
        assertTrue(da.popupWindow == null || !da.popupWindow.isShowing());
        // flag=2 is the status markDownloadOk writes once the file is complete.
        waitFor(() -> server.requests("/report").contains("appid=test-host&ps=key1&flag=2"));
        File apk = new File(app.getCacheDir(), "download/1.apk");
        // 209715 bytes is 0.2 × 1,048,576 truncated, which matches the popup's "大小 0.2MB".
        assertArrayEquals(fileBytes(209715), Files.readAllBytes(apk.toPath()));
        // The download is written to a ".tmp" file and renamed, so no temp file remains.
        assertFalse(new File(apk.getPath() + ".tmp").exists());
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.getParentFile().toPath())));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk, new File(install.getData().getPath()));
        // The completion text has a tab between its two parts.
        assertEquals("天气通下载已完成\t点击安装", text("com.demo.app01".hashCode()));

        DownloadManager manager = new DownloadManager(da);
        Message progress = Message.obtain();
        progress.what = 10002;
        Bundle data = new Bundle();
        data.putString("package_name", "com.demo.game02");
        data.putString("title", "消消乐");
        data.putInt("completed", 30000000);
        data.putInt("total", 120000000);
        progress.setData(data);
        new DownloadHandler(manager).handleMessage(progress);
        // 30,000,000 of 120,000,000 is 25%, shown in the progress notification for message 10002.
        assertEquals("下载中...25%", text("com.demo.game02".hashCode()));
    }

    @Test
    public void startDownloadChecksStorageAndOpensAppsWithoutPackageInTheBrowser() throws Exception {
        DA da = open(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100 blocks with none available makes startDownload refuse with the storage toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        AdInfo weather = (AdInfo) da.firstItems.getItems().get(0);
        da.startDownload(weather, 1);
        assertEquals("sd卡存储空间不够,无法下载...", ShadowToast.getTextOfLatestToast());

        AdInfo ledger = (AdInfo) da.firstItems.getItems().get(2);
        // The third item has no package name, so startDownload opens its file url in a browser.
        assertEquals("", ledger.getPackageName());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        da.startDownload(ledger, 1);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/files/3.apk"), browser.getDataString());

        da.startDownload(weather, 1);
        // With external storage mounted and space available, the file is saved under external
        // storage instead of the cache dir.
        waitFor(() -> new File(Environment.getExternalStorageDirectory(), "download/1.apk").exists());
    }

    @Test
    public void downloadManagerResumesPausedTasksAndSkipsRunningOrDownloadedOnes() throws Exception {
        DA da = open(1);
        DownloadManager manager = new DownloadManager(da);
        String url = server.url("/files/2.apk");
        File dir = new File(app.getCacheDir(), "download");
        dir.mkdirs();
        byte[] whole = fileBytes(314572);
        // Seeds a 1000-byte partial file and a row with status 1 and completed 1000 for the same
        // package.
        try (FileOutputStream part = new FileOutputStream(new File(dir, "2.apk.tmp"))) {
            part.write(whole, 0, 1000);
        }
        new DownloadDbHelper(null, app, "danke_download.db").getWritableDatabase().execSQL(
                "insert into app_download (package_name, app_name, url, status, completed, total) values (?, ?, ?, 1, 1000, ?)",
                new Object[] {"com.demo.game02", "2.apk", url, whole.length});

        manager.download("com.demo.game02", "消消乐", url);
        DownloadTask task = (DownloadTask) manager.tasks.get("com.demo.game02");
        // The task reads the seeded row and parks in WAITING with status PAUSED.
        waitFor(() -> task.getState() == Thread.State.WAITING);
        assertEquals(DownloadStatus.DOWNLOAD_STATUS_PAUSED, task.getStatus());
        // A second call for the same package resumes the paused task instead of starting another
        // one.
        manager.download("com.demo.game02", "消消乐", url);
        waitFor(() -> task.getStatus() == DownloadStatus.DOWNLOAD_STATUS_COMPLETED);
        manager.download("com.demo.game02", "消消乐", url);
        // A call while the task is still in tasks only shows the "downloading" toast.
        assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !manager.tasks.containsKey("com.demo.game02"));
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, "2.apk").toPath()));
        // When the download finishes, the task leaves the map and its row is deleted.
        assertNull(new DownloadDao(app).queryDownload("com.demo.game02"));

        shadowOf(app).clearNextStartedActivities();
        manager.download("com.demo.game02", "消消乐", url);
        assertEquals("file://" + new File(dir, "2.apk").getAbsolutePath(), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, server.requests("/files/2.apk").size());
    }
}
