/*
 * Builds frame animations for a character image from named drawable files, loaded through AppUtils
 * with the stored context. The three blink builders share one timing pattern and differ only in
 * which open and closed images they load. Each returns a new looping AnimationDrawable. The break
 * builder walks breakFrameNames in order and returns a one-shot animation.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/*
 * 动画工具类
 */
public final class AnimationFrames {
	
	/**
	 * Context handed to every loadDrawable call; the constructor sets it once.
	 */
	Context context;;
	
	public AnimationFrames(Context c) {
		this.context = c;
	}
	
    // 正面眨眼,循环播放
	public final AnimationDrawable createStandardAnimation() {
		// Frame times in ms are open 150, closed 200, open 500, closed 200, open 150, closed 200,
		// open 150, open 5000. One loop is 6550 ms: three blinks, then the open image held for
		// 5150 ms.
		AnimationDrawable ani = new AnimationDrawable();
		Drawable f1 = loadDrawable("standard.png");
		Drawable f2 = loadDrawable("close_eyes.png");
		ani.addFrame(f1, 150);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 500);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 150);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 150);
		// Two open frames in a row make the long pause between blink groups; the left and right
		// builders reuse the same sequence.
		ani.addFrame(f1, 5000);
        ani.setOneShot(false);
        return ani;
    }
	
	// 向左眨眼,循环播放
	public final AnimationDrawable createLeftAnimation() {
		AnimationDrawable ani = new AnimationDrawable();
		Drawable f1 = loadDrawable("left.png");
		Drawable f2 = loadDrawable("left_eyes.png");
		ani.addFrame(f1, 150);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 500);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 150);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 150);
		ani.addFrame(f1, 5000);
        ani.setOneShot(false);
        return ani;
    }

	// 向右眨眼,循环播放
	public final AnimationDrawable createRightAnimation() {
		AnimationDrawable ani = new AnimationDrawable();
		Drawable f1 = loadDrawable("right.png");
		Drawable f2 = loadDrawable("right_eyes.png");
		ani.addFrame(f1, 150);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 500);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 150);
		ani.addFrame(f2, 200);
		ani.addFrame(f1, 150);
		ani.addFrame(f1, 5000);
        ani.setOneShot(false);
        return ani;
    }

	// 破碎动画,只播放一次
	public final AnimationDrawable createBreakAnimation() {
		AnimationDrawable ani = new AnimationDrawable();
		// Five names at 200 ms each give a 1000 ms animation, and the frame order follows the
		// array.
		Drawable[] frames = new Drawable[breakFrameNames.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = loadDrawable(breakFrameNames[i]);
			ani.addFrame(frames[i], 200);
		}
		ani.setOneShot(true);
		return ani;
	}

	public final static String[] breakFrameNames = new String[] { "break_1.png", "break_2.png", "break_3.png", "break_4.png", "break_5.png" };

	private Drawable loadDrawable(String path) {
		return AppUtils.loadDrawable(context, path);
	}
}
