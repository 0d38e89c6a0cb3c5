/*
 * Robolectric tests that drive DA and DS through their lifecycles, then assert on their fields and
 * on the request bodies the inherited server logged. Installs are simulated by calling matching
 * registered receivers by hand. Background work is awaited with waitFor, by idling the main
 * looper, or with a fixed sleep where only an absence can be checked. The crash test swaps the
 * process-wide default uncaught handler and restores it in finally.
 */
package com.bravator.light.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 10 to 13: install and come back, the floating entry, the image cache, the crash log. */
public class EntryTest extends AdTestBase {

    // Robolectric registers the manifest's receiver without its "package" scheme, so the system's
    // broadcast is handed to the receiver registered for it.
    private void packageAdded(String packageName) {
        // Each receiver whose filter lists ACTION_PACKAGE_ADDED is called directly on the test
        // thread with a package: URI; with none registered, the simulated install is silently
        // dropped.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                wrapper.broadcastReceiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
            }
        }
    }

    /**
     * The install lands while the activity is stopped. The name must reach DA.installedPackages
     * and wait in DA.pendingPackageNames. After restart, the last of the ten first-page rows must
     * be 天气通 labelled 打开, and the queue must be empty.
     */
    @Test
    public void appInstalledWhileTheWallIsOpenSaysOpenAndMovesLast() throws Exception {
        DA da = open(1);
        controller.pause().stop();
        install("com.demo.app01");
        packageAdded("com.demo.app01");
        waitFor(() -> DA.installedPackages.contains("com.demo.app01"));
        assertEquals(Arrays.asList("com.demo.app01"), DA.pendingPackageNames);
        controller.restart();
        View last = da.adapter.getView(9, null, da.listView);
        assertEquals("天气通", text(last, 842290800));
        assertEquals("打开", text(last, 842290802));
        assertTrue(DA.pendingPackageNames.isEmpty());
    }

    @Test
    public void installReceiverIgnoresInstallsWhileTheWallIsClosed() throws Exception {
        packageAdded("com.demo.app01");
        Thread.sleep(300);
        assertEquals(Collections.emptyList(), DA.pendingPackageNames);
    }

    /**
     * Starting DS must post /init with the intent's appid at the head of the body and show an
     * animated, attached icon. A click must swap in five frames, and within one second of looper
     * time DA must be started with fromflag and DS must stop itself. Stopping the DA built from
     * that intent must start DS again with host-7, and restarting it must stop DS.
     */
    @Test
    public void floatingIconOpensTheWallWhichRestartsAndStopsIt() throws Exception {
        // The stored appid is blanked so the host-7 seen at /init can only have come from the
        // intent extra.
        SharedPrefs.put(app, "appid", "");
        Intent start = new Intent(app, DS.class).putExtra("appid", "host-7");
        ServiceController<DS> service = Robolectric.buildService(DS.class, start).create().startCommand(0, 1);
        DS ds = service.get();
        waitFor(() -> ds.iconView != null);
        assertTrue(server.requests("/init").get(0).startsWith("appid=host-7&"));
        assertTrue(ds.iconView.getDrawable() instanceof AnimationDrawable);
        assertNotNull(ds.iconView.getParent());

        ds.iconView.performClick();
        assertEquals(5, ((AnimationDrawable) ds.iconView.getDrawable()).getNumberOfFrames());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent wall = shadowOf(app).getNextStartedActivity();
        assertEquals(DA.class.getName(), wall.getComponent().getClassName());
        assertTrue(wall.getBooleanExtra("fromflag", false));
        assertTrue(shadowOf(ds).isStoppedBySelf());
        service.destroy();
        assertNull(ds.iconView);

        controller = Robolectric.buildActivity(DA.class, wall).setup();
        controller.pause().stop();
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(DS.class.getName(), again.getComponent().getClassName());
        assertEquals("host-7", again.getStringExtra("appid"));
        controller.restart();
        assertEquals(DS.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void floatingIconStaysHiddenWhenTheServerSaysNo() throws Exception {
        SharedPrefs.put(app, "appid", "");
        DS ds = Robolectric.buildService(DS.class).create().startCommand(0, 1).get();
        waitFor(() -> server.requests("/init").size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ds.iconView);
    }

    @Test
    public void imagesAreFetchedOnceIntoTheCacheFolderAndMemoryIsClearedOnClose() throws Exception {
        DA da = open(1);
        String port = server.url("").split(":")[2];
        // The private executor is read by reflection so the wait also requires an idle pool with
        // an empty queue; otherwise a load still running could refill the memory cache after
        // destroy.
        Field field = AsyncImageLoader.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) field.get(da.imageLoader);
        waitFor(() -> new File(app.getCacheDir(), "http+127+0+0+1+" + port + "+img+1_logo+png").exists()
                && !da.imageLoader.cache.isEmpty() && loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(da.imageLoader.cache.isEmpty());

        DA again = open(1);
        View row = again.adapter.getView(0, null, again.listView);
        assertNotSame(again.placeholderDrawable, ((ImageView) row.findViewById(842290804)).getDrawable());
        assertEquals(1, server.requests("/img/1_logo.png").size());
    }

    /**
     * Two services are created under a recording handler, then one exception is raised through the
     * resulting default handler. The test requires exactly one log file and exactly one call to
     * the recording handler, so the second create must not add a second layer.
     */
    @Test
    public void uncaughtExceptionIsWrittenToTheErrorFolder() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Throwable> chained = new ArrayList<>();
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> chained.add(e));
            Robolectric.buildService(DS.class).create();
            Robolectric.buildService(DS.class).create();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // listFiles returns null when the folder does not exist, so a missing folder fails here
        // with a NullPointerException rather than a count mismatch.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "dydad/error").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
        assertEquals(Arrays.asList(boom), chained);
    }
}
