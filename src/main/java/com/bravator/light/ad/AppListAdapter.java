/*
 * Supplies the rows of DA's recommended-app list: each row shows an AdInfo's logo, title, subtitle
 * and one button. A logo is first looked up in the file cache, then requested from DA's
 * imageLoader, which later calls back imageLoaded. The logo's ImageView is tagged with its url so
 * a late bitmap only lands on a row still showing that url. Button taps go to DA.onItemClick with
 * the row's position, so a tap on the button and a tap on the row are handled the same way.
 */
package com.bravator.light.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *	推荐App列表适配器
 */
final class AppListAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback, View.OnClickListener {
	final DA activity;
	final AbsListView listView;
	/**
	 * Starts as an empty list, so getCount is 0 until setDataSource is called.
	 */
	private ItemList dataSource = new ItemList();

	AppListAdapter(DA activity, AbsListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	public final void setDataSource(ItemList dataSource) {
		this.dataSource = dataSource;
	}

	public final int getCount() {
		return dataSource.getItems().size();
	}

	public final Object getItem(int position) {
		return dataSource.getItems().get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents, so every field below is set again for the new
		// item.
		View row = convertView != null ? convertView : new AppItemView(activity, activity.themeId);
		AdInfo item = (AdInfo) getItem(position);
		ImageView icon = (ImageView) row.findViewById(842290804);
		// The tag is set before loading so imageLoaded can find this view by url. A recycled row
		// that is retagged here no longer matches the url of its earlier load.
		icon.setTag(item.getLogo());
		Bitmap bitmap = AsyncImageLoader.loadCachedBitmap(activity.getApplicationContext(), item.getLogo());
		if (bitmap == null) {
			// A null result means the fetch is still running; the placeholder stays until
			// imageLoaded swaps in the bitmap.
			bitmap = activity.imageLoader.loadBitmap(item.getLogo(), this);
		}
		if (bitmap == null) {
			icon.setImageDrawable(activity.placeholderDrawable);
		} else {
			icon.setImageBitmap(bitmap);
		}
		((TextView) row.findViewById(842290800)).setText(item.getTitle());
		((TextView) row.findViewById(842290801)).setText(item.getSubtitle());
		Button button = (Button) row.findViewById(842290802);
		// Only the value 1 shows "打开"; any other value shows the install label.
		button.setText(item.isInstalled() == 1 ? "打开" : "免费安装");
		// The position stored as the tag lets this one shared listener tell which row's button was
		// pressed.
		button.setTag(Integer.valueOf(position));
		button.setOnClickListener(this);
		return row;
	}

	public final void imageLoaded(Bitmap bitmap, String url) {
		// Finds nothing when the row has scrolled away or has been retagged for another url, and
		// then the bitmap is not applied here.
		ImageView icon = (ImageView) listView.findViewWithTag(url);
		if (icon != null) {
			icon.setImageBitmap(bitmap);
		}
	}

	// the button does what a tap on its row does
	public final void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		// The position is passed as both position and id, which matches getItemId.
		activity.onItemClick(listView, v, position, position);
	}
}
