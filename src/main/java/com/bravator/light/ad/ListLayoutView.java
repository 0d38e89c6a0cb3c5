/*
 * Builds a white vertical screen layout in code. It holds a tab header, a centered loading
 * spinner, a list that takes the remaining height, an empty-state text the list shows when it has
 * no items, and a list footer with a "more" button and a hidden spinner. The style value chooses
 * header backgrounds and dividers: 2 gives a dark title background, 1 applies themed header
 * images, pressed-state tab backgrounds and an image divider, and other values use transparent
 * dividers. Views get fixed ids, the same ones GridLayoutView gives its matching views.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListLayoutView extends LinearLayout
{
  private int style = 0;
  private ListView listView;

  public ListLayoutView(Context context, int style)
  {
    super(context);
    this.style = style;
    Context context2 = context;
    
    super.setOrientation(LinearLayout.VERTICAL);

    setBackgroundColor(Color.WHITE);
    TabHeaderView headerTabView = new TabHeaderView(context2, this.style);
    addView(headerTabView);
    // Header children are looked up by id; findViewById returns null when an id is absent, so the
    // calls below depend on these ids existing in the header.
    RelativeLayout tabBgView = (RelativeLayout)headerTabView.findViewById(141972514);
    
    if (this.style == 2) {
      tabBgView.setBackgroundDrawable(AppUtils.loadDrawable(context2, "title_black_bg.png"));
    } else if (this.style == 1) {
      RelativeLayout tabLayout = (RelativeLayout)headerTabView.findViewById(141972515);
      tabLayout.setBackgroundDrawable(AppUtils.loadDrawable(context2, "theme01_topbg.png"));
      tabBgView.setBackgroundDrawable(AppUtils.loadDrawable(context2, "theme01_title2bg.png.png"));
      // 4 dp of padding is converted to pixels for the current density.
      int padding = AppUtils.dpToPx(context2, 4.0F);
      tabBgView.setPadding(padding, padding, padding, padding);
      
      ImageView iconView = (ImageView)headerTabView.findViewById(141972505);
      // Style 1 hides the header's icon view.
      iconView.setVisibility(View.GONE);

      LinearLayout tab0 = (LinearLayout)headerTabView.findViewById(141972496);
      LinearLayout tab1 = (LinearLayout)headerTabView.findViewById(141972497);
      LinearLayout tab2 = (LinearLayout)headerTabView.findViewById(141972498);

      Drawable nav1Normal = AppUtils.loadDrawable(context2, "nav1.png");
      Drawable nav1Pressed = AppUtils.loadDrawable(context2, "nav1_p.png");

      Drawable nav2Normal = AppUtils.loadDrawable(context2, "nav2.png");
      Drawable nav2Pressed = AppUtils.loadDrawable(context2, "nav2_p.png");

      Drawable nav3Normal = AppUtils.loadDrawable(context2, "nav3.png");
      Drawable nav3Pressed = AppUtils.loadDrawable(context2, "nav3_p.png");

      // Each selector pairs a normal and a pressed image, one per tab in order.
      StateListDrawable tab1bg = AppUtils.makeSelector(nav1Normal, nav1Pressed);
      StateListDrawable tab2bg = AppUtils.makeSelector(nav2Normal, nav2Pressed);
      StateListDrawable tab3bg = AppUtils.makeSelector(nav3Normal, nav3Pressed);
      tab0.setBackgroundDrawable(tab1bg);
      tab1.setBackgroundDrawable(tab2bg);
      tab2.setBackgroundDrawable(tab3bg);
    }

    LinearLayout progressView = new LinearLayout(context2);
    progressView.setId(141972500);

    ProgressBar progress = new ProgressBar(context2);
    progress.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    progress.setMax(10000);
    progressView.addView(progress);
    progressView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    progressView.setGravity(17);
    addView(progressView);

    this.listView = new ListView(context2);
    this.listView.setId(141972499);
    if (this.style == 1) {
      Drawable background = AppUtils.loadDrawable(context2, "line.png");
      this.listView.setDivider(background);
    } else {
      // A transparent ColorDrawable hides the divider for every style other than 1.
      this.listView.setDivider(new ColorDrawable(0));
    }
    listView.setCacheColorHint(0);
    // A transparent selector removes the row press highlight.
    listView.setSelector(new ColorDrawable(0));

    listView.setFadingEdgeLength(0);
    listView.setBackgroundColor(Color.WHITE);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
    // Weight 1 lets the list take the height left after the header.
    layoutParams.weight = 1.0F;
    layoutParams.gravity = 17;
    addView(listView, layoutParams);

    TextView emptyView = new TextView(context2);
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -1);
    emptyView.setText("暂无数据,点击刷新");
    emptyView.setTextSize(18.0F);
    emptyView.setId(141972504);
    emptyView.setVisibility(View.GONE);
    emptyView.setGravity(17);
    layoutParams.weight = 1.0F;
    layoutParams2.gravity = 17;
    addView(emptyView, layoutParams2);
    // The ListView shows emptyView and hides itself when its adapter has no items.
    listView.setEmptyView(emptyView);

    RelativeLayout footerLayout = new RelativeLayout(context2);
    footerLayout.setId(141972501);
    int dpToPx = AppUtils.dpToPx(context2, 53.0F);
    // The footer uses AbsListView.LayoutParams because it becomes a row of the list, 53 dp tall.
    AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(-1, dpToPx);
    footerLayout.setLayoutParams(footerParams);
    footerLayout.setGravity(17);

    Button footerButtonView = new Button(context2);
    int dpToPx2 = AppUtils.dpToPx(context2, 143.0F);
    int dpToPx3 = AppUtils.dpToPx(context2, 27.0F);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(dpToPx2, dpToPx3);
    footerButtonView.setLayoutParams(buttonParams);
    footerButtonView.setId(141972502);
    Drawable buttonDrawable = AppUtils.loadDrawable(context2, "more.png");
    footerButtonView.setBackgroundDrawable(buttonDrawable);
    ProgressBar footerProgressView = new ProgressBar(context2);
    footerProgressView.setId(141972503);
    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
    footerProgressView.setLayoutParams(progressParams);
    footerProgressView.setMax(10000);
    footerLayout.addView(footerButtonView);
    footerLayout.addView(footerProgressView);
    // The footer spinner starts hidden next to the button.
    footerProgressView.setVisibility(View.GONE);
    this.listView.addFooterView(footerLayout);
  }
}
