/*
 * Shows promoted apps in three tabs, laid out as a grid when the theme id is 3 and as a list
 * otherwise. Each tab's items load on an AppListThread that reports back to resultHandler, and
 * loadThreads keeps a second thread for the same tab from starting. Tapping an item either
 * launches the app, when its package is in installedPackages, or reports a click statistic and
 * then downloads at once on Wi-Fi or opens a detail popup. Static fields active,
 * pendingPackageNames and installedPackages are the state other classes read or fill. When started
 * with the fromflag extra, stopping or destroying the screen starts the DS service, and restarting
 * it stops that service.
 */
package com.bravator.light.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DA extends Activity implements android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {

	private View tabFirst;
	private View tabSecond;
	private View tabThird;
	/**
	 * Tab indexes used as the what field of loader messages and as keys of loadThreads; onClick
	 * maps each tab view id to one of them.
	 */
	private final int TAB_FIRST = 0;
	private final int TAB_SECOND = 1;
	private final int TAB_THIRD = 2;
	/**
	 * Page index kept for each tab; setCurrentPage and onClick copy the selected tab's value into
	 * currentPage.
	 */
	int firstPage = 0;
	int secondPage = 0;
	int thirdPage = 0;

	ItemList firstItems = new ItemList();
	ItemList secondItems = new ItemList();
	ItemList thirdItems = new ItemList();
	int currentPage;
	private GridView gridView;
	ListView listView;
	int currentTab = TAB_FIRST;
	AppListAdapter adapter;
	ProgressBar loadingProgress;
	ProgressBar footerProgress;
	TextView statusText;
	LinearLayout loadingLayout;
	Button retryButton;
	RelativeLayout footerLayout;
	private DownloadManager downloadManager;
	boolean descExpanded = false;
	/**
	 * Keyed by tab index; while a tab has an entry, loadCurrentTab will not start another thread
	 * for it.
	 */
	Map loadThreads = new HashMap();
	/**
	 * Package names queued for a re-check; onRestart marks matching items installed and empties
	 * the list, and onDestroy empties it as well.
	 */
	public static List pendingPackageNames = new ArrayList();
	/**
	 * True from onCreate until the state is saved or the activity is destroyed.
	 */
	public static boolean active = false;
	Drawable placeholderDrawable;
	AsyncImageLoader imageLoader;
	public static List installedPackages = new ArrayList();
	
	private Handler resultHandler;
	/**
	 * Pixel offsets of the tab indicator; indicatorFrom holds the last target so the next
	 * animation starts from the position it left.
	 */
	int indicatorFrom;
	int indicatorTo;

	TextView dialogTitle; 
	TextView dialogProduct; 
	ImageView dialogLogo; 
	ImageView dialogArrow; 
	TextView dialogSubtitle; 
	TextView expandText; 
	LinearLayout expandLayout; 
	TextView versionText;
	TextView sizeText;
	Button installButton; 
	TextView briefText; 
	ImageView firstImage; 
	ImageView secondImage; 
	TextView descText; 
	Button actionButton1; 
	Button actionButton2; 
	AdInfo currentItem;
	ScrollView scrollView;
	private AdDialog adDialog;

	boolean loadFlag ;
	int themeId;
	PopupWindow popupWindow;
	private boolean fromFlag=false;
	ImageView tabIndicator;
	ImageView backButton;

	/**
	 * The handler is created here so it exists before onCreate hands it to the first loader
	 * thread.
	 */
	public DA() {
		resultHandler = new ResultHandler(this);
		currentPage = firstPage;
		indicatorFrom = 0;
		indicatorTo = 0;
		loadFlag = false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS );
		active = true;
		fromFlag=getIntent().getBooleanExtra("fromflag", false);
		// Sends a statistics report to endpoint 2 each time the screen is created.
		new StatReportTask(getApplicationContext()).execute(new String[] { Config.endpointUrl2 });
		downloadManager = new DownloadManager(this);
		placeholderDrawable = AppUtils.loadDrawable(getApplicationContext(),
				"sc_circle.png");
		imageLoader = AsyncImageLoader.getInstance(getApplicationContext());
		themeId = Config.getInstance().getThemeId(getApplicationContext());

		// Both layouts share the tab, indicator, status and loading view ids; only the grid gets a
		// scroll listener for loading more, and only the list gets a footer with a retry button.
		if (themeId==3) {
			GridLayoutView v = new GridLayoutView(getApplicationContext());
			tabFirst = (LinearLayout) v.findViewById(0x8765410);
			tabSecond = (LinearLayout) v.findViewById(0x8765411);
			tabThird = (LinearLayout) v.findViewById(0x8765412);
			tabIndicator = (ImageView) v.findViewById(0x8765419);
			backButton = (ImageView) v.findViewById(0x8765420);
			loadingProgress = (ProgressBar) v.findViewById(0x8765421);

			tabFirst.setOnClickListener(this);
			tabSecond.setOnClickListener(this);
			tabThird.setOnClickListener(this);
			backButton.setOnClickListener(new FinishClickListener(DA.this));

			statusText = (TextView) v.findViewById(0x8765418);
			gridView = (GridView) v.findViewById(0x8765413);
			gridView.setOnItemClickListener(this);
			
			AutoLoadCallbackImpl autoImpl = new AutoLoadCallbackImpl(this);

			gridView.setOnScrollListener(new ScrollLoadListener(this,autoImpl));
			statusText.setOnClickListener(new RefreshClickListener(DA.this));
			loadingLayout = (LinearLayout) v.findViewById(0x8765414);
			footerProgress = (ProgressBar) v.findViewById(0x8765417);

			adapter = new AppListAdapter(this,gridView);
			adapter.setDataSource(firstItems);
			gridView.setAdapter(adapter);
			setContentView(v);

		} else {
			ListLayoutView v = new ListLayoutView(getApplicationContext(), themeId);
			tabFirst = (LinearLayout) v.findViewById(0x8765410);
			tabSecond = (LinearLayout) v.findViewById(0x8765411);
			tabThird = (LinearLayout) v.findViewById(0x8765412);
			tabIndicator = (ImageView) v.findViewById(0x8765419);
			backButton = (ImageView) v.findViewById(0x8765420);

			tabFirst.setOnClickListener(this);
			tabSecond.setOnClickListener(this);
			tabThird.setOnClickListener(this);
			backButton.setOnClickListener(new FinishClickListener(DA.this));

			statusText = (TextView) v.findViewById(0x8765418);
			listView = (ListView) v.findViewById(0x8765413);
			listView.setOnItemClickListener(this);
			statusText.setOnClickListener(new RefreshClickListener(DA.this));
			loadingLayout = (LinearLayout) v.findViewById(0x8765414);
			footerLayout = (RelativeLayout) v.findViewById(0x8765415);
			retryButton = (Button) v.findViewById(0x8765416);
			retryButton.setOnClickListener(new RetryClickListener(DA.this));
			footerProgress = (ProgressBar) v.findViewById(0x8765417);

			adapter = new AppListAdapter(this,listView);
			adapter.setDataSource(firstItems);
			listView.setAdapter(adapter);
			setContentView(v);
		}

		// With no network nothing loads; the status text asks the user to tap it to refresh, and
		// the loading layout is hidden.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			loadCurrentTab();
		} else {
			statusText.setText("网络异常,点击刷新");
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	  protected void onSaveInstanceState(Bundle outState){
          super.onSaveInstanceState(outState);
          active = false;
      }
	  
	  /**
	   * Starts a loader for the current tab and page, then records it so repeated taps or
	   * refreshes do not start a second thread for the same tab.
	   */
	  final void loadCurrentTab()
	    {
	    	if(!loadThreads.containsKey(Integer.valueOf(currentTab)))
	    	{
	    		AppListThread thread = new AppListThread(getApplicationContext(), resultHandler, currentTab, currentPage);
	    		thread.start();
	    		loadThreads.put(Integer.valueOf(currentTab), thread);
	    	}
	    }
	  
	  /**
	   * Any tab index other than 1 or 2 falls back to the first tab's page.
	   */
	  public final void setCurrentPage(int tab)
	    {
	        switch(tab)
	        {
	        case 0:
	            currentPage = firstPage;
	            break;

	        case 1:
	            currentPage = secondPage;
	            break;

	        case 2:
	            currentPage = thirdPage;
	            break;

	        default:
	            currentPage = firstPage;
	            break;
	        }
	    }
	  
	  /**
	   * Applies installs that happened while the screen was in the background: every pending
	   * package name is matched against all three lists and matching items are marked installed.
	   */
	  protected void onRestart()
	    {
	        super.onRestart();
	        int changed = 0;
	        if(!pendingPackageNames.isEmpty())
	        {
	        	AdInfo item;
	        	String packageName;
	        	for(int k = 0; k < pendingPackageNames.size(); k++) {
	        		packageName = (String) pendingPackageNames.get(k);

	        		 // changed is set in the loop's update step, so it becomes 1 after any item is
	        		 // visited, whether it matched or not; a single non-empty list is enough to
	        		 // trigger the sort.
	        		 for (Iterator localIterator1 = this.firstItems.getItems().iterator(); localIterator1.hasNext(); changed = 1) {
	       				 item = (AdInfo)localIterator1.next();
	       				 if (packageName.equals(item.getPackageName())) {
	       					 item.markInstalled();
	       				 }
	       			 }
	        		 
	        		 for (Iterator localIterator2 = this.thirdItems.getItems().iterator(); localIterator2.hasNext(); changed = 1) {
	       				 item = (AdInfo)localIterator2.next();
	       				 if (packageName.equals(item.getPackageName())) {
	       					 item.markInstalled();
	       				 }
	       			 }
	        		 
	        		 for (Iterator localIterator3 = this.secondItems.getItems().iterator(); localIterator3.hasNext(); changed = 1) {
	        			 item = (AdInfo)localIterator3.next();
	        			 if (packageName.equals(item.getPackageName())) {
	        				 item.markInstalled();
	        			 }
	        		 }
	        		 // Sorting and the adapter refresh run once for each pending package name,
	        		 // after that name has been applied to all three lists.
	        		 if (changed != 0) {
	        			 Collections.sort(this.firstItems.getItems(), new ItemComparator(this));
	        			 Collections.sort(this.secondItems.getItems(), new ItemComparator(this));
	        			 Collections.sort(this.thirdItems.getItems(), new ItemComparator(this));
	        			 this.adapter.notifyDataSetChanged();
	        		 }		        		      		        		
	        	 }
	             pendingPackageNames.clear();
	          }
	        
	        // Stops the service that onStop started, since the user is back on this screen.
	        if(fromFlag){
	        	  Intent intent = DS.serviceIntent();
	        	  stopService(intent);
	        }
	    }

	public void onClick(View v) {
		// Starts true, so a click on a view whose id matches no tab still shows the loading layout
		// and loads the current tab.
		boolean isEmpty = true;
		switch (v.getId()) {

		case 0x8765410:
			this.moveIndicator(TAB_FIRST);
			this.tabFirst.setSelected(true);
			this.tabSecond.setSelected(false);
			this.tabThird.setSelected(false);
			this.currentPage = firstPage;
			this.currentTab = TAB_FIRST;
			isEmpty = this.firstItems.getItems().isEmpty();
			break;

		case 0x8765411:
			this.moveIndicator(TAB_SECOND);
			this.tabSecond.setSelected(true);
			this.tabFirst.setSelected(false);
			this.tabThird.setSelected(false);
			this.currentPage = secondPage;
			this.currentTab = TAB_SECOND;
			isEmpty = this.secondItems.getItems().isEmpty();
			break;
		case 0x8765412:
			this.moveIndicator(TAB_THIRD);
			this.tabThird.setSelected(true);
			this.tabFirst.setSelected(false);
			this.tabSecond.setSelected(false);
			this.currentPage = thirdPage;
			this.currentTab = TAB_THIRD;
			isEmpty = this.thirdItems.getItems().isEmpty();
			break;
		}

		// The adapter is set again after each tab switch; in the list theme the footer is added
		// only once, while the list has no footer yet.
		if(themeId==3){
			 this.gridView.setAdapter(this.adapter);
		}else{
			 if (this.listView != null && this.listView.getFooterViewsCount() == 0) {
				 this.listView.addFooterView(this.footerLayout);
			 }
			 this.listView.setAdapter(this.adapter);
		}

		if (isEmpty) {
			this.loadingLayout.setVisibility(View.VISIBLE);
			this.loadCurrentTab();
		}else{
			 // A tab that already has items is not fetched again: an empty list is posted with
			 // arg2 set to 1 and what set to the tab index, so resultHandler handles it without a
			 // thread.
			 Message message = this.resultHandler.obtainMessage();
		     message.what = currentTab;
		     message.arg2 = 1;
			 ArrayList items = new ArrayList();
			 message.obj = items;
			 resultHandler.sendMessage(message);
		}
		
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int position,long id) {
		try {
			// currentItem is set before the popup opens, because showWindow and its listeners read
			// it.
			AdInfo localAdInfo = (AdInfo) adapterview.getItemAtPosition(position);
			currentItem = localAdInfo;
			if (localAdInfo != null) {
				if (installedPackages.contains(localAdInfo.getPackageName())) {
					AppUtils.launchApp(getApplicationContext(),
							localAdInfo.getPackageName());
				} else {
					StringBuilder localStringBuilder = new StringBuilder();
					// Builds the click report body, for example ps=K&flag=1 for an item whose file
					// key is K.
					localStringBuilder.append("ps=" + currentItem.getFileKey()
							+ "&");
					localStringBuilder.append("flag=1");
					new StatReportTask(getApplicationContext())
							.execute(new String[] { Config.endpointUrl5,
									localStringBuilder.toString() });
			
					// On Wi-Fi the download starts with status 1 and no confirmation; on other
					// networks the detail popup is shown first.
					if (AppUtils.isWifi(getApplicationContext())) {
						this.startDownload(localAdInfo, 1);
					} else {
						showWindow(view);
					}
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}    
	}


	/**
	 * The popup and its views are built on the first call and reused afterwards; each call fills
	 * them from currentItem and shows the popup centered over the given view.
	 */
	public void showWindow(View parent) {
		if (adDialog == null) {
			adDialog = new AdDialog(this); 
			dialogTitle = (TextView) adDialog.findViewById(305419907); 
			dialogProduct  = (TextView) adDialog.findViewById(305419910); 
			dialogLogo = (ImageView) adDialog.findViewById(19088737);
			dialogArrow = (ImageView) adDialog.findViewById(305419908); 
			dialogSubtitle = (TextView) adDialog.findViewById(305419889); 
			expandText = (TextView) adDialog.findViewById(305419911); 
			versionText = (TextView) adDialog.findViewById(305419890); 
			sizeText = (TextView) adDialog.findViewById(305419891); 
			installButton = (Button) adDialog.findViewById(305419888); 
			briefText = (TextView) adDialog.findViewById(305419892); 
			firstImage = (ImageView) adDialog.findViewById(305419894); 
			secondImage = (ImageView) adDialog.findViewById(305419895); 
			descText = (TextView) adDialog.findViewById(305419893); 
			expandLayout = (LinearLayout) adDialog.findViewById(305419909); 
			actionButton1 = (Button) adDialog.findViewById(305419904); 
			actionButton2 = (Button) adDialog.findViewById(305419905); 
			scrollView = (ScrollView) adDialog.findViewById(305419906); 
			
			popupWindow = new PopupWindow(adDialog, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);   
			popupWindow.setBackgroundDrawable( new  BitmapDrawable());  
	
		}

		// Posted to the scroll view so the reused popup scrolls back to the top after layout.
		scrollView.post(new ScrollTopRunnable(this));
		
		if (currentItem != null) {
			// Each image is looked up first in the disk cache and then through the loader; on a
			// miss the view shows the placeholder until the matching callback supplies the bitmap.
			Bitmap localBitmap = AsyncImageLoader.loadCachedBitmap(getApplicationContext(), currentItem.getLogo());
			if (localBitmap == null) {
				localBitmap = imageLoader.loadBitmap(currentItem.getLogo(), new IconLoadCallback(this));
			    if (localBitmap==null) {
					dialogLogo.setImageDrawable(placeholderDrawable);
				} else {
					dialogLogo.setImageBitmap(localBitmap);
				}
			} else {
				dialogLogo.setImageBitmap(localBitmap);
			}

			dialogTitle.setText(currentItem.getTitle());
			dialogSubtitle.setText(currentItem.getSubtitle());
			dialogProduct.setText(currentItem.getProduct() + "官方出品");
			versionText.setText("版本 " + currentItem.getVersionName());
			sizeText.setText("大小 " + currentItem.getFileSize());
			ItemClickListener listener = new ItemClickListener(DA.this,currentItem ,1);
			installButton.setOnClickListener(listener);
			actionButton1.setOnClickListener(listener);
			actionButton2.setOnClickListener(new ItemClickListener(DA.this, currentItem ,3));
			briefText.setText(currentItem.getBrief());

			// Screenshots are shown only when the item has at least two; with fewer, both slots
			// show the placeholder.
			if (currentItem.getShowImages().size()>=2) {
				Bitmap firstbitmap = AsyncImageLoader.loadCachedBitmap(getApplicationContext(), currentItem.getShowImages().get(0));
				if (firstbitmap == null) {
					firstbitmap = imageLoader.loadBitmap(currentItem.getShowImages().get(0), new FirstImageCallback(this));
					if(firstbitmap==null) {
						firstImage.setImageDrawable(placeholderDrawable);
					} else {
						firstImage.setImageBitmap(firstbitmap);
					}
				} else {
					firstImage.setImageBitmap(firstbitmap);
				}

				Bitmap secondbitmap = AsyncImageLoader.loadCachedBitmap(getApplicationContext(), currentItem.getShowImages().get(1));
				if (secondbitmap == null) {
					secondbitmap = imageLoader.loadBitmap(currentItem.getShowImages().get(1), new SecondImageCallback(this));
					if(secondbitmap==null) {
						secondImage.setImageDrawable(placeholderDrawable);
					} else {
						secondImage.setImageBitmap(secondbitmap);
					}
				} else {
					secondImage.setImageBitmap(secondbitmap);
				}
			} else {
				firstImage.setImageDrawable(placeholderDrawable);
				secondImage.setImageDrawable(placeholderDrawable);
			}

			// A null or blank description gives empty text; anything else is rendered as HTML.
			if (currentItem.getDesc()!=null &&  !"".equals(currentItem.getDesc().trim())) {
			   descText.setText(Html.fromHtml(currentItem.getDesc()));
			} else {
			   descText.setText("");
			}
	
			// Each opening starts collapsed at four lines with the down arrow, whatever state the
			// previous item left.
			descExpanded = false;
			expandText.setText("更多");
			descText.setMaxLines(4);
			Drawable arrowimg = AppUtils.loadDrawable(getApplicationContext(),			"arrow_down.png");
			dialogArrow.setImageDrawable(arrowimg);

			expandLayout.setOnClickListener(new ExpandClickListener(DA.this));
		}
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * While the popup is showing, any key only dismisses it; the key does not reach the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Checks free external storage before downloading; the size text has MB stripped, so 12.5MB
	 * gives 12.5, and with 12 MB free the check 12 <= 12.5 fails and a toast is shown instead.
	 */
	public final void startDownload(AdInfo item, int status) {
		boolean sizeok = true;
		double filesize = 0;
		try {
			filesize= Double.valueOf(item.getFileSize().replaceAll("MB", ""));
		}catch (Exception e) {
			e.printStackTrace();
		}
	 
      //判断sdcard大小是否够下载
		String state = android.os.Environment.getExternalStorageState();
		// When external storage is not mounted, no space check is made and the download goes
		// ahead.
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			long size= AppUtils.getAvailableSdcardMb();
			if (size<=filesize) {
				sizeok=false;
				Log.i("DA","filesize = "+filesize+ " sdcard size = "+size);
			}
		} 
        if (sizeok) {
        	item.setStatus(status);
			AppUtils.saveDownloadInfo(item, getApplicationContext());
			final String url = item.getFileName();
			// An item with a blank package name is opened as a URL; otherwise DownloadManager
			// downloads it under its package name and title.
			if(AppUtils.isBlank(item.getPackageName())){
				 AppUtils.openUrl(getApplicationContext(), url);
			}else{				
				 this.downloadManager.download(item.getPackageName(),
							item.getTitle(), url);
			}
        }else{
        	 AppUtils.showToast(getApplicationContext(), "sd卡存储空间不够,无法下载...");
        }
	}

	/**
	 * Clearing the shared loader's map recycles its bitmaps, so any other screen still using that
	 * loader loses its cached images as well.
	 */
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		pendingPackageNames.clear();
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		
		if(fromFlag){
			Intent intent = DS.serviceIntent();
			intent.putExtra("appid", Config.instance.getAppId());
			this.startService(intent);
		}
	}

	/**
	 * Starts the service with the app id on each stop when opened with fromflag; onRestart stops
	 * it again.
	 */
	protected void onStop() {
		super.onStop();
		if(fromFlag){
			Intent intent = DS.serviceIntent();
			intent.putExtra("appid", Config.instance.getAppId());
			this.startService(intent);
		}
	}
	
	
	/**
	 * The target offset is the indicator's width times the tab index; for example, width 120 and
	 * tab 2 give 240, and setFillAfter keeps the indicator at that offset after the animation.
	 */
	private void moveIndicator(int to) {
		indicatorTo = tabIndicator.getWidth() * to;
		TranslateAnimation mTranslate = new TranslateAnimation(indicatorFrom, indicatorTo, 0, 0);
		mTranslate.setInterpolator(new LinearInterpolator());
		mTranslate.setDuration(100);
		mTranslate.setFillAfter(true);
		tabIndicator.startAnimation(mTranslate);
		indicatorFrom = indicatorTo;
	}

	// resets the page to the first one
	static int resetCurrentPage(DA activity) {
		// Returns the new page value so the caller can use it straight away.
		activity.currentPage = 0;
		return 0;
	}

	// shows the retry button in place of the footer progress
	static void showRetryButton(DA activity) {
		// Only the list theme has a retry button, so in the grid theme this does nothing.
		if (activity.retryButton != null && activity.footerProgress != null) {
			activity.retryButton.setVisibility(View.VISIBLE);
			activity.footerProgress.setVisibility(View.GONE);
		}
	}

	// expands or collapses the description in the detail popup
	static void toggleDescription(DA activity) {
		// Flips between a description of unlimited length with the up arrow and a four-line one
		// with the down arrow, keeping descExpanded in step with the label.
		if (!activity.descExpanded) {
			activity.descText.setMaxLines(Integer.MAX_VALUE);
			activity.descExpanded = !activity.descExpanded;
			activity.expandText.setText("收起");
			Drawable arrowimg = AppUtils.loadDrawable(activity.getApplicationContext(), "arrow_up.png");
			activity.dialogArrow.setImageDrawable(arrowimg);
			return;
		}
		activity.descExpanded = !activity.descExpanded;
		activity.expandText.setText("更多");
		activity.descText.setMaxLines(4);
		Drawable arrowimg = AppUtils.loadDrawable(activity.getApplicationContext(), "arrow_down.png");
		activity.dialogArrow.setImageDrawable(arrowimg);
	}

	/**
	 * Callback that takes one text value; the grid's scroll listener is given an
	 * AutoLoadCallbackImpl.
	 */
	static public interface AutoLoadCallBack
	{
		public abstract void execute(String text);
	}
}
