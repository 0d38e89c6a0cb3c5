/*
 * Static helpers used across the SDK: dp conversion, drawables read from the class path and
 * combined into pressed/normal selectors, network and package queries, free storage, toasts,
 * intents, and blocking HTTP calls. httpPost and downloadFile both stream through copy, which
 * moves data in 8 KB chunks and closes both ends. The last three methods keep per-package download
 * data in shared preferences under "key_" and "status_" keys. saveDownloadInfo and markDownloadOk
 * write these keys, and getDownloadParams turns them into a form-encoded fragment.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 *	工具方法
 */
public final class AppUtils {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 60 dp at density 1.5 gives 90.5, which becomes
		// 90, and 10 dp at density 1.33 gives 13.8, which becomes 13.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// the images ship beside the classes
	public static Drawable loadDrawable(Context context, String fileName) {
		// A name without a leading slash resolves against this class's package. A missing resource
		// returns null to the caller.
		InputStream in = AppUtils.class.getResourceAsStream(fileName);
		if (in == null) {
			return null;
		}
		try {
			return new BitmapDrawable(context.getResources(), in);
		} finally {
			try {
				// The stream is closed after decoding, whether decoding succeeded or threw.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static StateListDrawable makeSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first state set that matches. Pressed, selected and focused
		// all show the pressed image, and the empty set matches every state, so it has to be added
		// last.
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[] { android.R.attr.state_selected }, pressed);
		selector.addState(new int[] { android.R.attr.state_focused }, pressed);
		selector.addState(new int[0], normal);
		return selector;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both give null, and the two checks below then
		// return false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only the network type is checked here; connection state is checked by
		// isNetworkAvailable.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// The intent is null when the package has no launcher activity, and then nothing is
		// started.
		if (intent != null) {
			// NEW_TASK allows starting from a non-activity context such as the application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// An unknown package throws NameNotFoundException, which is turned into false.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static List getNonSystemPackages(Context context) {
		List names = new ArrayList();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// Keeps packages that lack applicationInfo and those without the system flag.
			if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				names.add(info.packageName);
			}
		}
		return names;
	}

	public static long getAvailableSdcardMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Long arithmetic, and the divisions truncate: 1000 blocks of 4096 bytes is 4,096,000
		// bytes, which gives 3, not 3.9.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024 / 1024;
	}

	public static boolean isBlank(String text) {
		// Null, empty and whitespace-only strings all count as blank.
		return text == null || text.trim().length() == 0;
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static String httpPost(Context context, String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			// The form body is sent as UTF-8 and the stream closed before the status is read. Any
			// status other than 200 throws an IOException holding the code and the url.
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode() + " " + url);
			}
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			copy(conn.getInputStream(), text);
			// The connection is disconnected in finally on both the success path and the throwing
			// path.
			return text.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static void downloadFile(Context context, String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// A status other than 200 throws before the FileOutputStream is created, so the target
			// file is not touched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode() + " " + url);
			}
			copy(conn.getInputStream(), new FileOutputStream(file));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Takes ownership of both streams and closes them even when a read or write fails. The loop
	 * ends when read returns -1 or 0.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	// each download's file key and status, by package name
	public static void saveDownloadInfo(AdInfo item, Context context) {
		// Two keys per package; markDownloadOk later overwrites only the status key, with 2.
		SharedPrefs.put(context, "key_" + item.getPackageName(), item.getFileKey());
		SharedPrefs.put(context, "status_" + item.getPackageName(), item.getStatus());
	}

	public static void markDownloadOk(String packageName, Context context) {
		SharedPrefs.put(context, "status_" + packageName, 2);
	}

	public static String getDownloadParams(String packageName, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("danke_share", Context.MODE_PRIVATE);
		// Missing entries give "ps=&flag=0". File key "key1" with status 1 gives "ps=key1&flag=1".
		return "ps=" + prefs.getString("key_" + packageName, "") + "&flag=" + prefs.getInt("status_" + packageName, 0);
	}
}
