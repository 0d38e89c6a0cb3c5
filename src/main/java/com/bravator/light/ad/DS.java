/*
 * A service that saves an optional appid extra on each start and runs UserInitThread, whose reply
 * comes back through the main-thread handler. Message 1 adds a 60 dp animated icon at the top-left
 * of the screen through the window manager. A tap plays the icon's alternate animation and posts
 * the icon's own run one second later. The icon then calls changeView(3), which opens DA with
 * "fromflag" and stops the service. onDestroy removes the icon.
 */
package com.bravator.light.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 *	悬浮入口服务: 服务端允许时显示眨眼图标, 点击后打开推荐页
 */
public final class DS extends Service implements Viewholder, Handler.Callback, View.OnClickListener {
	/**
	 * Set in onCreate; serviceIntent needs onCreate to have run once in this process.
	 */
	static Context appContext;
	private Handler handler;
	private WindowManager windowManager;
	AnimationImageView iconView;

	public static Intent serviceIntent() {
		return new Intent(appContext, DS.class);
	}

	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// The crash handler is process-wide and replaces any previous default handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(appContext));
		handler = new Handler(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null; a blank or absent appid leaves any stored value unchanged.
		String appid = intent == null ? null : intent.getStringExtra("appid");
		if (!AppUtils.isBlank(appid)) {
			SharedPrefs.put(this, "appid", appid);
		}
		new UserInitThread(this, handler, 1).start();
		return START_NOT_STICKY;
	}

	// dkstatus 1: the floating icon shows and blinks
	public boolean handleMessage(Message msg) {
		// The null check keeps repeated start commands from adding a second icon.
		if (msg.what == 1 && iconView == null) {
			iconView = new AnimationImageView(this);
			iconView.setViewHolder(this);
			iconView.setOnClickListener(this);
			int size = AppUtils.dpToPx(this, 60);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
					WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			windowManager.addView(iconView, params);
			iconView.refresh();
		}
		return true;
	}

	// the break animation plays, then the icon runs changeView(3)
	public void onClick(View v) {
		iconView.showAlternate();
		// The icon itself is the Runnable posted here, delayed 1000 ms.
		iconView.postDelayed(iconView, 1000);
	}

	public void changeView(byte state) {
		// Every other state is ignored.
		if (state == 3) {
			Intent intent = new Intent(this, DA.class);
			intent.putExtra("fromflag", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// Stopping the service leads to onDestroy, which removes the floating icon.
			stopSelf();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if (iconView != null) {
			// The icon is removed only if it was added, and the field is cleared so a later
			// destroy does nothing.
			windowManager.removeView(iconView);
			iconView = null;
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
}
