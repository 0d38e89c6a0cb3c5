package com.bravator.light.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 *	圆点指示器
 */
public final class DotIndicatorView extends LinearLayout{
	private int selectedIndex = -1;
	private Context context;
	private Drawable dotDrawable ;
	
	public DotIndicatorView(Context context, Drawable dotDrawable) {
		super(context);
		this.context = context;
		this.dotDrawable = dotDrawable;
	}
	
	public final void addDots(){
		for(int i = 0;i< 5 ;i++){
			ImageView dot = new ImageView(context);
			dot.setScaleType(ScaleType.FIT_XY);
			dot.setImageDrawable(dotDrawable);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));
			if(i==0){
				ll.setMargins(0, 0, 4, 0);
			} else{
				ll.setMargins(4, 0, 4, 0);
			}
			dot.setLayoutParams(ll);
			ll.gravity = Gravity.CENTER_HORIZONTAL;
			this.addView(dot);
		}
	}

}
