/*
 * Runs the full host flow once against a local AdServer: point Config at it, start DS with an
 * appid, then build DA. It waits until items are loaded and at least 10 images are cached, prints
 * each row's title, subtitle and button text, and saves a screenshot of the window. It checks
 * nothing and only prints.
 */
package com.bravator.light.ad;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The host's part: start the ad-server stand-in, DS with an app id, then open the wall (DA). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWallExample {

    @Test
    public void openTheWall() throws Exception {
        AdServer server = AdServer.start(0);
        Config.endpointUrl1 = server.url("/init");
        Config.endpointUrl2 = server.url("/state");
        Config.endpointUrl3 = server.url("/list");
        Config.endpointUrl5 = server.url("/report");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DS.class).putExtra("appid", "demo-host");
        // startCommand(0, 1) delivers the intent with "appid", which DS saves before starting
        // UserInitThread.
        Robolectric.buildService(DS.class, start).create().startCommand(0, 1);
        DA wall = Robolectric.buildActivity(DA.class).setup().get();
        // Stops after 10 seconds even if the images have not all arrived; the output then shows
        // whatever was loaded.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (wall.firstItems.getItems().isEmpty() || wall.imageLoader.cache.size() < 10); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < wall.adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = wall.adapter.getView(i, null, wall.listView);
            System.out.println(text(row, 842290800) + " | " + text(row, 842290801) + " | " + text(row, 842290802));
        }
        View window = wall.getWindow().getDecorView();
        // The decor view has to be laid out already, since its width and height set the bitmap
        // size.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // A path relative to the working directory; the target folder has to exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/app-wall.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/app-wall.png");
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
