/*
 * Backs a drawer list with two parallel arrays, one label and one icon resource per row, and
 * reuses inflated drawer_row views through a ViewHolder kept in each view's tag. The row count
 * comes from the label array alone.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DrawerListing extends BaseAdapter {

	Context mContext;
	int mDrawerMenuDrawable[];
	Typeface normal;
	int mWidth, mHeight;
	String[] mStringArray;

	/**
	 * The icon array needs at least as many entries as the label array; with three labels and two
	 * icons, getView at position 2 throws ArrayIndexOutOfBoundsException.
	 */
	DrawerListing(Context mContext, String[] mStringArray,
				  int[] mDrawerMenuDrawable) {
		this.mContext = mContext;
		this.mStringArray = mStringArray;
		this.mDrawerMenuDrawable = mDrawerMenuDrawable;
	}

	@Override
	public int getCount() {
		return mStringArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {

		ImageView drawerLeftImage;
		TextView item;
		LinearLayout drawerItem;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewholder = null;
		// The typeface is read from assets again on every call and overwrites the shared field.
		normal = Typeface.createFromAsset(mContext.getAssets(),
				Url_ForAll.fontPath);
		if (view == null) {
			LayoutInflater layoutinflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutinflator.inflate(R.layout.drawer_row, null);
			viewholder = new ViewHolder();
			viewholder.drawerLeftImage = view
					.findViewById(R.id.iconimage);
			viewholder.item = view.findViewById(R.id.submenu);

			viewholder.drawerItem = view
					.findViewById(R.id.drawerItem);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}

		viewholder.drawerLeftImage.setImageResource(mDrawerMenuDrawable[position]);
		viewholder.item.setText(mStringArray[position]);
		viewholder.item.setTypeface(normal);
		return view;
	}

}
