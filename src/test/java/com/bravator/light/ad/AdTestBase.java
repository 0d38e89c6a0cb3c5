/*
 * JUnit base for Robolectric tests of the app wall. Before each test it points Config's endpoint
 * urls at a local AdServer on a free port and drops the Config singleton. It also clears DA's
 * static install state and nulls AsyncImageLoader's static instance and cacheDir. open builds DA
 * and waits until the first page of items has loaded, and waitFor is the polling loop the
 * subclasses use for asynchronous work.
 */
package com.bravator.light.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the ad-server stand-in, points Config at it and clears the SDK's statics between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    AdServer server;
    Application app;
    ActivityController<DA> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; server.url builds addresses on that port.
        server = AdServer.start(0);
        Config.endpointUrl1 = server.url("/init");
        Config.endpointUrl2 = server.url("/state");
        Config.endpointUrl3 = server.url("/list");
        Config.endpointUrl5 = server.url("/report");
        // Nulling the singleton makes Config.getInstance build a new instance for each test.
        Config.instance = null;
        DA.active = false;
        DA.pendingPackageNames.clear();
        DA.installedPackages = new ArrayList();
        // These private static fields are nulled through reflection so each test starts with a
        // fresh loader and cache directory.
        for (String name : new String[] {"instance", "cacheDir"}) {
            Field field = AsyncImageLoader.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Stores the host's appid, as DS does when started with an "appid" extra; it appears in
        // report bodies as "appid=test-host".
        SharedPrefs.put(app, "appid", "test-host");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, running pending main-looper tasks before each
        // check so posted callbacks can make the condition true.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    DA open(int theme) throws InterruptedException {
        // The theme is stored before the activity is built so DA reads it during setup.
        Config.getInstance().setThemeId(app, theme);
        controller = Robolectric.buildActivity(DA.class).setup();
        DA da = controller.get();
        // Returns only after the first page of items is in firstItems.
        waitFor(() -> !da.firstItems.getItems().isEmpty());
        return da;
    }

    // an app on the device, with a launcher activity
    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The launcher activity and MAIN/LAUNCHER filter make getLaunchIntentForPackage return an
        // intent for this package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Assumes the view with this id is a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
