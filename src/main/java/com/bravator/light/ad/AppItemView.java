package com.bravator.light.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *  推荐App容器
 */
public final class AppItemView extends RelativeLayout{

	public AppItemView(Context context, int layoutType)  {
		super(context);
		
		//样式1
		if(layoutType == 1){ 
			
			this.setId(842290805);
			this.setPadding(7, 10, 7, 10);
			
			this.setBackgroundColor(Color.WHITE);
			this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 53), AppUtils.dpToPx(context, 53));
			rllp.leftMargin = AppUtils.dpToPx(context, 5);
			rllp.bottomMargin = AppUtils.dpToPx(context, 5);
			rllp.addRule(ALIGN_PARENT_LEFT);
			rllp.addRule(CENTER_VERTICAL);
			
			ImageView icon = new ImageView(context);
			icon.setId(842290804);
			icon.setImageDrawable(AppUtils.loadDrawable(context, "sc_circle.png"));
			icon.setScaleType(ScaleType.FIT_XY);
			icon.setFocusable(false);
			this.addView(icon, rllp);
			
			//标题 副标题容器
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
	
			TextView title = new TextView(context);
			title.setId(842290800);
			title.setPadding(0, 0, 0, 3);
			title.setMaxWidth(AppUtils.dpToPx(context, 146));
			title.setTextSize(18);
			title.setSingleLine(true);
			title.setTextColor(Color.BLACK);
			title.setEllipsize(TruncateAt.END);
			
			//副标题
			TextView desc = new TextView(context);
			desc.setId(842290801);
			desc.setSingleLine(true);
			desc.setMaxWidth(AppUtils.dpToPx(context, 160));
			desc.setTextSize(14);
			desc.setTextColor(Color.parseColor("#888E9B"));
			desc.setEllipsize(TruncateAt.END);
			desc.setPadding(0, 0, 0, 3);
			
			layout.addView(title);
			layout.addView(desc);
			layout.setFocusable(false);
			
			RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			vLayoutParams.leftMargin = 5;
			vLayoutParams.bottomMargin = AppUtils.dpToPx(context, 5);
			vLayoutParams.addRule(RelativeLayout.RIGHT_OF,842290804);
			vLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);	
			
			this.addView(layout, vLayoutParams);
			
			//安装按钮
			Button btn = new Button(context);
			btn.setFocusable(false);
			btn.setTextSize(12);
			btn.setPadding(1, 0, 1, 1);
			btn.setText("免费安装");
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundDrawable(AppUtils.loadDrawable(context, "arrow_go.png"));
			btn.setId(842290802);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 73), AppUtils.dpToPx(context, 26));
			params.rightMargin = 5;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			this.addView(btn, params);
			
		}
		
		//样式2
		if(layoutType == 2){ 
			
			int dp6 = AppUtils.dpToPx(context, 6);
			this.setPadding(dp6, dp6, dp6, 0);
			
			RelativeLayout.LayoutParams llparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 68));
			
			RelativeLayout container = new RelativeLayout(context);
			container.setBackgroundDrawable(AppUtils.loadDrawable(context, "item_bg.png"));
			
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 53), AppUtils.dpToPx(context, 53));
			rllp.leftMargin = AppUtils.dpToPx(context, 6);
			rllp.addRule(ALIGN_PARENT_LEFT);
			rllp.addRule(CENTER_VERTICAL);
			
			ImageView icon = new ImageView(context);
			icon.setId(842290804);
			icon.setImageDrawable(AppUtils.loadDrawable(context, "sc_circle.png"));
			icon.setScaleType(ScaleType.FIT_XY);
			icon.setFocusable(false);
			container.addView(icon, rllp);
			
			//标题 副标题容器
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
	
			TextView title = new TextView(context);
			title.setId(842290800);
			title.setPadding(0, 0, 0, 3);
			title.setMaxWidth(AppUtils.dpToPx(context, 146));
			title.setTextSize(18);
			title.setSingleLine(true);
			title.setTextColor(Color.BLACK);
			title.setEllipsize(TruncateAt.END);
			
			//副标题
			TextView desc = new TextView(context);
			desc.setId(842290801);
			desc.setSingleLine(true);
			desc.setMaxWidth(AppUtils.dpToPx(context, 160));
			desc.setTextSize(14);
			desc.setTextColor(Color.parseColor("#999999"));
			desc.setEllipsize(TruncateAt.END);
			desc.setPadding(0, 0, 0, 3);
			
			layout.addView(title);
			layout.addView(desc);
			
			RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			vLayoutParams.leftMargin = AppUtils.dpToPx(context, 5);
			vLayoutParams.addRule(RelativeLayout.RIGHT_OF,842290804);
			vLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);	
			
			container.addView(layout, vLayoutParams);
			
			//安装按钮
			Button btn = new Button(context);
			btn.setFocusable(false);
			btn.setBackgroundDrawable(AppUtils.loadDrawable(context, "list_btn_b.png"));
			btn.setTextColor(Color.parseColor("#631414"));
			btn.setId(842290802);
			btn.setGravity(Gravity.CENTER);
			btn.setTextSize(12);
			btn.setPadding(1, 0, 1, 1);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 69), AppUtils.dpToPx(context, 22));
			params.rightMargin = AppUtils.dpToPx(context, 6);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			container.addView(btn, params);
			
			this.addView(container, llparams);
			
		}
		
			
		if(layoutType == 3){ //样式3
			
			this.setBackgroundColor(Color.parseColor("#D9DFE5"));
			this.setPadding(0, 0, 1, 1);
			RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 165));
			
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setPadding(5, 0, 5, 0);
			linearLayout.setGravity(Gravity.CENTER);
			
			ColorDrawable rightColor = new ColorDrawable(Color.WHITE);
			ColorDrawable pressedColor = new ColorDrawable(Color.parseColor("#eaeaea"));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundDrawable(AppUtils.makeSelector(rightColor, pressedColor));
			
			parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			this.addView(linearLayout, parentParams);
	
			ImageView icon = new ImageView(context);
			icon.setId(842290804);
			icon.setImageDrawable(AppUtils.loadDrawable(context, "sc_circle.png"));
			icon.setScaleType(ScaleType.FIT_XY);
			icon.setFocusable(false);
			int iconSize = AppUtils.dpToPx(context, 53);
			linearLayout.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

			TextView title = new TextView(context);
			title.setId(842290800);
			title.setPadding(0, 6, 0, 3);
			title.setMaxWidth(AppUtils.dpToPx(context, 60));
			title.setTextSize(18);
			title.setSingleLine(true);
			title.setTextColor(Color.BLACK);
			title.setEllipsize(TruncateAt.END);
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			
			linearLayout.addView(title);

			//副标题
			TextView desc = new TextView(context);
			desc.setId(842290801);
			desc.setMinLines(2);
			desc.setMaxWidth(AppUtils.dpToPx(context, 60));
			desc.setTextSize(14);
			desc.setEllipsize(TruncateAt.END);
			desc.setPadding(0, 0, 0, 10);
			desc.setGravity(Gravity.CENTER_HORIZONTAL);
			desc.setTextColor(Color.parseColor("#757575"));
			linearLayout.addView(desc);

			Button btn = new Button(context);
			btn.setFocusable(false);
			btn.setBackgroundDrawable(AppUtils.loadDrawable(context, "g_install_btn.png"));
			btn.setId(842290802);
			btn.setTextSize(12);
			btn.setPadding(1, 0, 1, 1);
			btn.setText("免费安装");
			btn.setTextColor(Color.WHITE);
			btn.setGravity(Gravity.CENTER);
			linearLayout.addView(btn, new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 80), AppUtils.dpToPx(context, 20)));

		}
		
	}
}
