/*
 * Fills list rows from an array of ObjectDrawerItem, putting each item's icon resource and name
 * into a row inflated from the given layout.
 */
package com.zensarix.octorate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {

	Context mContext;
	int layoutResourceId;
	ObjectDrawerItem data[] = null;

	public DrawerItemCustomAdapter(Context mContext, int layoutResourceId,
			ObjectDrawerItem[] data) {

		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem;

		// The context must be an Activity, since the cast throws ClassCastException otherwise; a
		// new row is inflated on each call and convertView is ignored.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		listItem = inflater.inflate(layoutResourceId, parent, false);
		ImageView imageViewIcon = listItem
				.findViewById(R.id.imageViewIcon);
		TextView textViewName = listItem
				.findViewById(R.id.textViewName);
		// Position indexes the array given to the constructor, so it must stay below that array's
		// length.
		ObjectDrawerItem item = data[position];
		imageViewIcon.setImageResource(item.icon);
		textViewName.setText(item.name);

		return listItem;
	}
}
