/*
 * Feeds a drawer list from a list of labels, inflating drawer_row rows once and reusing them
 * through a ViewHolder stored in each view's tag. Each row gets the label at its position, in a
 * typeface loaded from Url_ForAll.fontPath.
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

import java.util.ArrayList;

/**
 * Drawer adapter that shows only the text labels from menuOptions. The icon array is never filled
 * here.
 */
public class HouseKeepingDrawerListing extends BaseAdapter {

	Context mContext;
	
	Typeface normal;
	int mWidth, mHeight;
	String mStringArray[];
	int mDrawerMenuDrawable[];
	
	/**
	 * The constructor replaces this empty list with the caller's list object itself, so later
	 * changes by the caller show up after notifyDataSetChanged.
	 */
	ArrayList<String> menuOptions=new ArrayList<String>();
	

	HouseKeepingDrawerListing(Context mContext, ArrayList<String> menuOptions) {
		this.mContext = mContext;
		this.menuOptions = menuOptions;
	
	}

	@Override
	public int getCount() {
		return menuOptions.size();
	}

	@Override
	public Object getItem(int position) {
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
		
		// Reloaded from assets on each getView call and written to the shared field.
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

		// The image view is never set here, so a row shows whatever image the layout gives it.
		viewholder.item.setText(menuOptions.get(position));
		viewholder.item.setTypeface(normal);

		return view;
	}
}
