/*
 * Builds the grid form of the screen in code. A white vertical column holds a tab header, a
 * centered loading spinner, a three-column grid that fills the remaining height and an empty-state
 * text. A horizontal progress bar is pinned to the bottom edge on top of the column. It also
 * builds a footer with a "more" button and a hidden spinner. Views carry fixed ids, the same ones
 * ListLayoutView gives its matching views.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GridLayoutView extends RelativeLayout
{
  private int screenWidth;
  private int screenHeight;
  private GridView gridView;

  public GridLayoutView(Context context)
  {
    super(context);
    Context context2 = context;
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)context2.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    float density = metrics.density;

    this.screenWidth = metrics.widthPixels;
    this.screenHeight = metrics.heightPixels;

    // On screens 320 px wide or narrower the stored size is scaled by density, so 320 x 480 at
    // density 1.5 becomes 480 x 720.
    if (this.screenWidth <= 320)
    {
      this.screenWidth = (int)Math.ceil(this.screenWidth * density);

      this.screenHeight = (int)Math.ceil(this.screenHeight * density);
    }

    Context viewContext = context;
    LinearLayout topLayout = new LinearLayout(viewContext);
    topLayout.setOrientation(LinearLayout.VERTICAL);

    topLayout.setBackgroundColor(Color.WHITE);
    topLayout.addView(new TabHeaderView(viewContext));
    LinearLayout progressLayout = new LinearLayout(viewContext);
    progressLayout.setId(141972500);

    ProgressBar progress = new ProgressBar(viewContext);
    progress.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    progress.setMax(10000);
    progressLayout.addView(progress);
    progressLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    // Gravity 17 is Gravity.CENTER; the -1 and -2 sizes are MATCH_PARENT and WRAP_CONTENT.
    progressLayout.setGravity(17);
    topLayout.addView(progressLayout);

    this.gridView = new GridView(viewContext);
    this.gridView.setId(141972499);

    this.gridView.setCacheColorHint(0);

    this.gridView.setFadingEdgeLength(0);
    // Three columns with stretch mode 2 (STRETCH_COLUMN_WIDTH) widen the columns to fill the
    // grid's width.
    this.gridView.setNumColumns(3);
    this.gridView.setStretchMode(2);
    this.gridView.setBackgroundColor(Color.WHITE);
    LinearLayout.LayoutParams center = new LinearLayout.LayoutParams(-1, -1);

    // Weight 1 lets the grid take the height left over in the column.
    center.weight = 1.0F;
    center.gravity = 17;
    topLayout.addView(this.gridView, center);

    TextView emptyView = new TextView(viewContext);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
    String emptyText = "暂无数据,点击刷新";
    emptyView.setText(emptyText);
    emptyView.setTextSize(18.0F);
    emptyView.setId(141972504);
    // 8 is View.GONE. setEmptyView below makes the grid show this text when it has no items and
    // hide it otherwise.
    emptyView.setVisibility(8);
    emptyView.setGravity(17);
    center.weight = 1.0F;
    layoutParams.gravity = 17;
    topLayout.addView(emptyView, layoutParams);
    this.gridView.setEmptyView(emptyView);

    RelativeLayout footerLayout = new RelativeLayout(viewContext);
    footerLayout.setId(141972501);
    int dpToPx = AppUtils.dpToPx(viewContext, 53.0F);
    // AbsListView.LayoutParams sizes the footer as a list-style row 53 dp tall.
    AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(-1, dpToPx);
    footerLayout.setLayoutParams(footerParams);
    footerLayout.setGravity(17);

    Button footerButtonView = new Button(viewContext);
    int dpToPx2 = AppUtils.dpToPx(viewContext, 143.0F);
    int dpToPx3 = AppUtils.dpToPx(viewContext, 27.0F);
    // The button is 143 x 27 dp, converted to pixels for the current density.
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(dpToPx2, dpToPx3);
    footerButtonView.setLayoutParams(buttonParams);
    footerButtonView.setId(141972502);
    Drawable buttonDrawable = AppUtils.loadDrawable(viewContext, "more.png");
    footerButtonView.setBackgroundDrawable(buttonDrawable);
    ProgressBar footerProgressView = new ProgressBar(viewContext);
    footerProgressView.setId(141972503);
    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
    footerProgressView.setLayoutParams(progressParams);
    footerProgressView.setMax(10000);
    footerLayout.addView(footerButtonView);
    footerLayout.addView(footerProgressView);
    footerProgressView.setVisibility(8);

    ProgressBar bottomProgressView = new ProgressBar(viewContext, null, android.R.attr.progressBarStyleHorizontal);
    bottomProgressView.setId(141972513);

    // The field lookup starts at the bar's runtime class, so a field of that name declared there
    // is set before any in a superclass. Reflection boxes and unboxes the int 10.
    ReflectionUtils.setFieldValue(bottomProgressView, "mMinHeight", 10);
    bottomProgressView.setProgress(100);
    bottomProgressView.setMinimumHeight(10);
    bottomProgressView.setVisibility(8);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
    RelativeLayout.LayoutParams barLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // ALIGN_PARENT_BOTTOM keeps the bar at the bottom edge, and it draws over the column because
    // it is added after it.
    barLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    addView(topLayout, lp);
    addView(bottomProgressView, barLayoutParams);
  }
}
