/*
 * Builds a full-width white ad detail screen entirely in code: a header title, an info block with
 * an icon, a name, two text lines and a small install button above a dot indicator, a banner line,
 * an intro section with a description and two side-by-side screenshots, a safety row, and a bottom
 * bar with cancel and install buttons. The constructor reads the display size first, because the
 * screenshot sizes and the screenshot row height depend on screen width. Text, images and most
 * actions are left unset. Views that receive content get fixed numeric ids so they can be found by
 * id and filled in. Every drawable comes from AppUtils.loadDrawable by file name, and most sizes
 * go through AppUtils.dpToPx.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class AdDialog extends RelativeLayout {
    /**
     * Display width in pixels, multiplied by density on narrow displays; only this width feeds the
     * later layout sizes.
     */
    private int screenWidth;
    private int screenHeight;

    public AdDialog(Context context) {
        super(context);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // A width of 320 px or less is scaled by density and rounded up. For example, 320 px at
        // density 1.5 becomes 480, while 320 px at density 1.0 stays 320.
        if(this.screenWidth <= 320) {
            this.screenWidth = (int)Math.ceil(this.screenWidth * density);
            this.screenHeight = (int)Math.ceil(this.screenHeight * density);
        }

        // In the layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so root fills the width
        // and wraps its height.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1, -2);
        this.setBackgroundColor(Color.WHITE);
        LinearLayout root = new LinearLayout(context);
        this.addView(root, rootParams);
        // Orientation 1 is VERTICAL and gravity 17 is CENTER (CENTER_VERTICAL 16 plus
        // CENTER_HORIZONTAL 1); the same constants recur below.
        root.setOrientation(1);
        LinearLayout header = new LinearLayout(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(context, 46.0F));
        header.setGravity(17);
        header.setBackgroundDrawable(AppUtils.loadDrawable(context, "top_bg.png"));
        TextView headerTitle = new TextView(context);
        headerTitle.setMaxWidth(AppUtils.dpToPx(context, 200.0F));
        headerTitle.setTextSize(20.0F);
        headerTitle.setSingleLine(true);
        headerTitle.setTextColor(Color.BLACK);
        // The ids set on this and later views are the only handles to them, because no references
        // are kept in fields.
        headerTitle.setId(305419907);
        headerTitle.setGravity(17);
        header.addView(headerTitle);
        root.addView(header, headerParams);
        RelativeLayout infoLayout = new RelativeLayout(context);
        int padding = AppUtils.dpToPx(context, 10.0F);
        infoLayout.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(-1, -2);
        infoParams.topMargin = AppUtils.dpToPx(context, 5.0F);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 66.0F), AppUtils.dpToPx(context, 66.0F));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        // The icon id must stay equal to the RIGHT_OF anchor in textColumnParams, or the text
        // column loses its position beside the icon.
        icon.setId(19088737);
        icon.setScaleType(ScaleType.FIT_XY);
        infoLayout.addView(icon, iconParams);
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(1);
        TextView nameView = new TextView(context);
        nameView.setMaxWidth(AppUtils.dpToPx(context, 140.0F));
        nameView.setTextSize(15.0F);
        nameView.setMaxLines(2);
        nameView.setTextColor(Color.BLACK);
        nameView.setId(305419889);
        TextView infoLine1 = new TextView(context);
        infoLine1.setSingleLine(true);
        infoLine1.setTextSize(14.0F);
        infoLine1.setId(305419890);
        TextView infoLine2 = new TextView(context);
        infoLine2.setSingleLine(true);
        infoLine2.setTextSize(14.0F);
        infoLine2.setId(305419891);
        textColumn.addView(nameView);
        textColumn.addView(infoLine1);
        textColumn.addView(infoLine2);
        RelativeLayout.LayoutParams textColumnParams = new RelativeLayout.LayoutParams(-2, -2);
        // This margin is 10 raw pixels, not dp, so the gap shrinks visually on denser screens;
        // several other paddings here are raw pixels too.
        textColumnParams.leftMargin = 10;
        textColumnParams.addRule(RelativeLayout.RIGHT_OF, 19088737);
        textColumnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayout.addView(textColumn, textColumnParams);
        LinearLayout actionColumn = new LinearLayout(context);
        actionColumn.setOrientation(1);
        // The install button is 73 by 23 dp, and its 10 px bottom margin separates it from the
        // indicator stacked below it.
        LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 73.0F), AppUtils.dpToPx(context, 23.0F));
        installParams.setMargins(0, 0, 0, 10);
        Button installButton = new Button(context);
        installButton.setId(305419888);
        installButton.setTextColor(Color.WHITE);
        installButton.setTextSize(11.0F);
        installButton.setPadding(1, 1, 1, 1);
        installButton.setLayoutParams(installParams);
        installButton.setText("\u514d\u8d39\u5b89\u88c5");
        installButton.setBackgroundDrawable(AppUtils.loadDrawable(context, "btn_install.png"));
        Drawable starDrawable = AppUtils.loadDrawable(context, "m_star.png");
        // The indicator is built with the star drawable, and addDots runs before it joins the
        // action column.
        DotIndicatorView indicator = new DotIndicatorView(context, starDrawable);
        indicator.addDots();
        actionColumn.addView(installButton);
        actionColumn.addView(indicator);
        actionColumn.setPadding(5, 2, 5, 2);
        RelativeLayout.LayoutParams actionColumnParams = new RelativeLayout.LayoutParams(-2, -2);
        actionColumnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionColumnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayout.addView(actionColumn, actionColumnParams);
        TextView adWordsView = new TextView(context);
        adWordsView.setSingleLine(true);
        adWordsView.setTextSize(14.0F);
        adWordsView.setGravity(17);
        adWordsView.setTextColor(Color.WHITE);
        adWordsView.setId(305419892);
        adWordsView.setBackgroundDrawable(AppUtils.loadDrawable(context, "adwords_bg.png"));
        // These params are set on the view and then passed again to addView, which gives the
        // banner full width and a height of 20 dp.
        LinearLayout.LayoutParams adWordsParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(context, 20.0F));
        adWordsView.setLayoutParams(adWordsParams);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(1);
        content.addView(infoLayout);
        content.addView(adWordsView, adWordsParams);
        // The scroll view wraps all content between the header and the end, so only this middle
        // part scrolls.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(305419906);
        int imagePadding = AppUtils.dpToPx(context, 4.0F);
        LinearLayout imageRow = new LinearLayout(context);
        imageRow.setBackgroundDrawable(AppUtils.loadDrawable(context, "img_bg.png"));
        LinearLayout.LayoutParams imageRowParams = new LinearLayout.LayoutParams(-1, -2);
        // On displays narrower than 480 px, after any density scaling, the screenshot row gets a
        // fixed height of 266 dp instead of wrapping. A 320 px, density 1.5 display scales to 480
        // and therefore keeps the wrapping height.
        if(this.screenWidth < 480) {
            imageRowParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(context, 266.0F));
        }

        imageRowParams.gravity = 17;
        imageRow.setLayoutParams(imageRowParams);
        imageRow.setOrientation(0);
        imageRow.setPadding(0, imagePadding, 0, imagePadding);
        imageRow.setGravity(17);
        // Each screenshot is half of the width left after three paddings, and 1.6 times half the
        // screen width tall, with the integer halving done first. For example, with screenWidth
        // 720 and imagePadding 8, width is (720 - 24) / 2 = 348 and height is 360 * 1.6 = 576.
        LinearLayout.LayoutParams leftImageParams = new LinearLayout.LayoutParams((this.screenWidth - imagePadding * 3) / 2, (int)((double)(this.screenWidth / 2) * 1.6D));
        LinearLayout.LayoutParams rightImageParams = new LinearLayout.LayoutParams((this.screenWidth - imagePadding * 3) / 2, (int)((double)(this.screenWidth / 2) * 1.6D));
        leftImageParams.gravity = 17;
        rightImageParams.gravity = 17;
        ImageView leftImage = new ImageView(context);
        ImageView rightImage = new ImageView(context);
        leftImage.setId(305419894);
        rightImage.setId(305419895);
        leftImage.setLayoutParams(leftImageParams);
        // Only the right image gets a 4 dp left margin, which puts the gap between the two
        // screenshots.
        rightImageParams.leftMargin = AppUtils.dpToPx(context, 4.0F);
        rightImage.setLayoutParams(rightImageParams);
        leftImage.setScaleType(ScaleType.CENTER_INSIDE);
        rightImage.setScaleType(ScaleType.CENTER_INSIDE);
        imageRow.addView(leftImage);
        imageRow.addView(rightImage);
        // The intro header places the title at the left and the text-and-arrow group at the right.
        // The group and its two children carry their own ids.
        RelativeLayout introHeader = new RelativeLayout(context);
        introHeader.setPadding(padding, padding, padding, 0);
        RelativeLayout.LayoutParams introTitleParams = new RelativeLayout.LayoutParams(-2, -2);
        introTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(-2, -2);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        TextView introTitle = new TextView(context);
        introTitle.setTextSize(20.0F);
        introTitle.setTextColor(Color.BLACK);
        introTitle.setText("\u5e94\u7528\u4ecb\u7ecd");
        TextView moreText = new TextView(context);
        moreText.setId(305419911);
        moreText.setTextSize(14.0F);
        moreText.setTextColor(Color.parseColor("#747879"));
        moreText.setText("\u66f4\u591a");
        ImageView moreArrow = new ImageView(context);
        moreArrow.setId(305419908);
        moreArrow.setImageDrawable(AppUtils.loadDrawable(context, "arrow_down.png"));
        LinearLayout moreLayout = new LinearLayout(context);
        moreLayout.setGravity(17);
        moreLayout.setId(305419909);
        moreLayout.setOrientation(0);
        moreLayout.addView(moreText);
        moreLayout.addView(moreArrow);
        introHeader.addView(introTitle, introTitleParams);
        introHeader.addView(moreLayout, moreParams);
        TextView descView = new TextView(context);
        descView.setPadding(padding, padding, padding, padding);
        descView.setTextSize(14.0F);
        // The description is capped at four lines.
        descView.setMaxLines(4);
        descView.setTextColor(Color.parseColor("#747879"));
        descView.setId(305419893);
        // Content children are stacked in this order: info block, banner, intro header,
        // description, screenshot row, safety row, separator and spacer.
        content.addView(introHeader);
        content.addView(descView);
        content.addView(imageRow);
        RelativeLayout safetyRow = new RelativeLayout(context);
        safetyRow.setPadding(padding, 10, padding, 10);
        RelativeLayout.LayoutParams safetyLeftParams = new RelativeLayout.LayoutParams(-2, -2);
        safetyLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams safetyRightParams = new RelativeLayout.LayoutParams(-2, -2);
        safetyRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        TextView safetyText = new TextView(context);
        safetyText.setTextSize(12.0F);
        safetyText.setTextColor(Color.BLACK);
        safetyText.setTextColor(Color.parseColor("#747879"));
        safetyText.setText("\u5b89\u5168\u8ba4\u8bc1");
        safetyText.setPadding(10, 0, 0, 0);
        ImageView safetyIcon = new ImageView(context);
        Drawable safetyDrawable = AppUtils.loadDrawable(context, "safe_icon.png");
        // These 48 by 13 dp params are applied when the icon is added to safetyLayout.
        LinearLayout.LayoutParams safetyIconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 48.0F), AppUtils.dpToPx(context, 13.0F));
        safetyIcon.setBackgroundDrawable(safetyDrawable);
        TextView publisherView = new TextView(context);
        publisherView.setId(305419910);
        publisherView.setTextSize(12.0F);
        publisherView.setTextColor(Color.BLACK);
        publisherView.setText("\u51fa\u54c1\u65b9");
        publisherView.setTextColor(Color.parseColor("#747879"));
        LinearLayout safetyLayout = new LinearLayout(context);
        safetyLayout.setOrientation(0);
        safetyLayout.setGravity(17);
        safetyLayout.addView(safetyIcon, safetyIconParams);
        safetyLayout.addView(safetyText);
        safetyRow.addView(safetyLayout, safetyLeftParams);
        safetyRow.addView(publisherView, safetyRightParams);
        content.addView(safetyRow);
        LinearLayout separator = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(context, 5.0F));
        separator.setBackgroundDrawable(AppUtils.loadDrawable(context, "safe_line.png"));
        separator.setLayoutParams(rowParams);
        content.addView(separator);
        // The last child of the scrolled content is a 42 dp white spacer. The 49 dp bottom bar is
        // drawn over the bottom of this layout, because root is not laid out above it.
        rowParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(context, 42.0F));
        LinearLayout spacer = new LinearLayout(context);
        spacer.setBackgroundColor(Color.WHITE);
        content.addView(spacer, rowParams);
        scrollView.addView(content);
        root.addView(scrollView);
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(0);
        bottomBar.setPadding(7, 0, 7, 0);
        bottomBar.setGravity(17);
        // The listener is on the bar container. Taps that land on either button go to the button,
        // since Buttons are clickable, and do not reach this listener.
        bottomBar.setOnClickListener(new AdDialogClickListener(this));
        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        bottomBar.setBackgroundDrawable(AppUtils.loadDrawable(context, "bottom_bg.png"));
        LinearLayout.LayoutParams bottomInstallParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 143.0F), AppUtils.dpToPx(context, 36.0F));
        Button bottomInstallButton = new Button(context);
        bottomInstallButton.setId(305419904);
        bottomInstallButton.setText("\u514d\u8d39\u5b89\u88c5");
        bottomInstallButton.setPadding(1, 1, 1, 1);
        bottomInstallButton.setTextColor(Color.WHITE);
        bottomInstallButton.setGravity(17);
        bottomInstallButton.setBackgroundDrawable(AppUtils.loadDrawable(context, "bottom_btn_install.png"));
        // The 10 dp left margin on the install button separates it from the cancel button, which
        // is added first and therefore sits on the left.
        bottomInstallParams.leftMargin = AppUtils.dpToPx(context, 10.0F);
        bottomInstallButton.setLayoutParams(bottomInstallParams);
        Button cancelButton = new Button(context);
        cancelButton.setId(305419905);
        cancelButton.setText("\u53d6\u6d88");
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setPadding(1, 1, 1, 1);
        cancelButton.setGravity(17);
        cancelButton.setBackgroundDrawable(AppUtils.loadDrawable(context, "bottom_btn_cancel.png"));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 143.0F), AppUtils.dpToPx(context, 36.0F));
        cancelButton.setLayoutParams(cancelParams);
        bottomBar.addView(cancelButton);
        bottomBar.addView(bottomInstallButton);
        // The bar is 49 dp tall and aligned to the parent bottom. It is added after root, so it is
        // drawn on top of the scrolled content.
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(-1, AppUtils.dpToPx(context, 49.0F));
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(bottomBar, bottomBarParams);

    }
}
