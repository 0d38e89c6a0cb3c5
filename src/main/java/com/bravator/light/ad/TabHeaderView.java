package com.bravator.light.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *	Tab Header对象 , 内部包括TitleBar和TabBar
 */
public final class TabHeaderView extends LinearLayout{
	private String recommendTab = "热门推荐";//推荐Tab标题
	private String allTab 		= "全部"; 		//All
	private String appTab 		= "应用"; 		//App
	private String gameTab 		= "游戏"; 		//Game
	private int screenWidth;
	private int screenHeight;
	private int themeId = 0;
	
	public TabHeaderView(Context context) {
		super(context);
		readScreenSize(context);
		buildViews(context); 
	}
	public TabHeaderView(Context context,int themeId) {
		super(context);
		this.themeId = themeId;
		readScreenSize(context);
		buildViews(context); 
	}
	
	private void buildViews(Context context){
		//垂直整体
		this.setOrientation(LinearLayout.VERTICAL);		

		//title 部分
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setId(141972515);
		
		RelativeLayout.LayoutParams titleLlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 47));
		titleBar.setBackgroundDrawable(AppUtils.loadDrawable(context, "dtop_title.png"));
		titleBar.setLayoutParams(titleLlp);
	
		ImageView closeButton = new ImageView(context);
		closeButton.setId(141972512);
		closeButton.setImageDrawable(AppUtils.loadDrawable(context, "dtop_closebtn.png"));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 29), AppUtils.dpToPx(context, 29));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.rightMargin = AppUtils.dpToPx(context, 11);
		
		TextView title = new TextView(context);
		title.setText(recommendTab);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
	
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		titleBar.addView(title, titleParams);
		titleBar.addView(closeButton, closeParams);
		
		this.addView(titleBar);
		
		//tab区域
		RelativeLayout tabBar = new RelativeLayout(context);
		tabBar.setId(141972514);
		tabBar.setBackgroundDrawable(AppUtils.loadDrawable(context, "dtop_title2.png"));
		
		LinearLayout tabItemsLayout = new LinearLayout(context);
		tabItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabItemsLayout.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams tabsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 40));
		
		int[] colors =  new int[]{Color.WHITE,Color.WHITE,Color.WHITE,Color.parseColor("#1BC1F7")};//设置字体颜色
	
		int[][] states = new int[4][];
		states[0] = new int[]{android.R.attr.state_pressed};
		states[1] = new int[]{android.R.attr.state_selected};
		states[2] = new int[]{android.R.attr.state_focused};
		states[3] = new int[]{android.R.attr.state_enabled};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		LinearLayout tabItemAll = new LinearLayout(context);
		LinearLayout tabItemApp = new LinearLayout(context);
		LinearLayout tabItemGame = new LinearLayout(context);
		
		tabItemAll.setGravity(Gravity.CENTER);
		tabItemApp.setGravity(Gravity.CENTER);
		tabItemGame.setGravity(Gravity.CENTER);
		
		StateImageView IconTabAll = new StateImageView(context);
		StateImageView IconTabApp = new StateImageView(context);
		StateImageView IconTabGame = new StateImageView(context);
		
		TextView tabTextAll = new TextView(context);
		TextView tabTextApp = new TextView(context);
		TextView tabTextGame = new TextView(context);
		
		tabTextAll.setText(allTab);
		tabTextApp.setText(appTab);
		tabTextGame.setText(gameTab);
		
		tabTextAll.setTextSize(16);
		tabTextApp.setTextSize(16);
		tabTextGame.setTextSize(16);
		
		tabTextAll.setPadding(5, 0, 0, 0);
		tabTextApp.setPadding(5, 0, 0, 0);
		tabTextGame.setPadding(5, 0, 0, 0);
		
		int iconSize = AppUtils.dpToPx(context, 12);
		
		LinearLayout.LayoutParams tabIconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		tabIconParams.gravity = Gravity.CENTER;
		
		tabItemAll.addView(IconTabAll, tabIconParams);
		tabItemAll.addView(tabTextAll);
		
		tabItemApp.addView(IconTabApp, tabIconParams);
		tabItemApp.addView(tabTextApp);
		
		tabItemGame.addView(IconTabGame, tabIconParams);
		tabItemGame.addView(tabTextGame);
		
		Drawable iconAllNormal = AppUtils.loadDrawable(context, "all1.png");
		Drawable iconAllPressed = AppUtils.loadDrawable(context, "all1_p.png");
		
		Drawable iconAppNormal = AppUtils.loadDrawable(context, "soft1.png");
		Drawable iconAppPressed = AppUtils.loadDrawable(context, "soft1_p.png");

		Drawable iconGameNormal = AppUtils.loadDrawable(context, "game1.png");
		Drawable iconGamePressed = AppUtils.loadDrawable(context, "game1_p.png");
			
		if(themeId == 1) {
			tabTextAll.setTextColor(Color.WHITE);
			tabTextApp.setTextColor(Color.WHITE);
			tabTextGame.setTextColor(Color.WHITE);
			IconTabAll.setBackgroundDrawable(iconAllPressed);
			IconTabApp.setBackgroundDrawable(iconAppPressed);
			IconTabGame.setBackgroundDrawable(iconGamePressed);
		} else {
			tabTextAll.setTextColor(colorStateList);
			tabTextApp.setTextColor(colorStateList);
			tabTextGame.setTextColor(colorStateList);
			IconTabAll.setStateBackground(iconAllNormal,iconAllPressed);
			IconTabApp.setStateBackground(iconAppNormal,iconAppPressed);
			IconTabGame.setStateBackground(iconGameNormal,iconGamePressed);
		}
		
		LinearLayout.LayoutParams tabItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 35));
		tabItemParams.weight = 1;
		tabItemParams.gravity = Gravity.CENTER;
		tabItemAll.setSelected(true);
		tabItemAll.setLayoutParams(tabItemParams);
		tabItemApp.setLayoutParams(tabItemParams);
		tabItemGame.setLayoutParams(tabItemParams);
		
		tabItemAll.setId(141972496);
		tabItemApp.setId(141972497);
		tabItemGame.setId(141972498);
		
		tabItemsLayout.addView(tabItemAll);
		tabItemsLayout.addView(tabItemApp);
		tabItemsLayout.addView(tabItemGame);
		
		ImageView seletedBar = new ImageView(context);		
		seletedBar.setId(141972505);
		seletedBar.setBackgroundColor(Color.parseColor("#1BC1F7"));
		
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(screenWidth/3, AppUtils.dpToPx(context, 3));
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		tabBar.addView(tabItemsLayout, tabsLayoutParams);
		tabBar.addView(seletedBar, barParams);
		
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 42));
		
		this.addView(tabBar, Params);
	}
	
	private void readScreenSize(Context context){
		DisplayMetrics dm = new DisplayMetrics();
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	display.getMetrics(dm);
    	float density = dm.density;
    	
    	  screenWidth = dm.widthPixels; 
    	  screenHeight = dm.heightPixels;
    	
    	//宽度不大于320时按密度换算
    	if(screenWidth <= 320) {
    		screenWidth = (int) Math.ceil(screenWidth*density);
    		screenHeight = (int) Math.ceil(screenHeight*density);
    	}
	}
			
}
