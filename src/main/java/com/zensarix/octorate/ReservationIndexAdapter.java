/*
 * Fills the rows of a reservation list, each row drawn from one string map in the list held by
 * Url_ForAll.Reservation_Index_Availability. getView inflates a row or reuses one through
 * ViewHolder, then sets its texts from fixed map keys, applies one asset font and loads the
 * "webLogo" image with Glide. When the drawer position is "9", each row also shows a message icon
 * and an unread count. Tapping the icon opens ChatActivity for that reservation, and 400 ms later
 * the row is dropped and its count is taken off the unread total kept by StaticDataController.
 */
package com.zensarix.octorate;

import ImageLoader.ImageLoaderTriivaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensarix.octorate.chat.ChatActivity;
import com.zensarix.octorate.chat.StaticDataController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ReservationIndexAdapter extends BaseAdapter {
	Context con;
	private String drawerPosition;
	int loop = 0;
	View v;
	Bitmap userBitmap;
	ArrayList<HashMap<String, String>> DataToShow = new ArrayList<HashMap<String, String>>();
	ArrayList<Bitmap> temp1 = new ArrayList<Bitmap>();
	Bitmap[] pics;
	Typeface tf;

	/**
	 * pos is compared with "9" on every getView call, so it must not be null.
	 */
	public ReservationIndexAdapter(Context con,
                                   ArrayList<HashMap<String, String>> rows, String pos) {
		this.con = con;
		this.drawerPosition = pos;
		// Keeps a reference to the list held by Url_ForAll.Reservation_Index_Availability, not a
		// copy, so getCount follows that list's current size and rows removed after a chat tap
		// also leave it.
		this.DataToShow = Url_ForAll.Reservation_Index_Availability;
		Log.e("DataToShow", String.valueOf(DataToShow.size()));
	}

	public int getCount() {
		Log.e("Datatoshowsize", String.valueOf(DataToShow.size()));
		return DataToShow.size();
	}

	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the row's map, so callers read the row data
		// from DataToShow instead.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") public View getView(final int position, View convertView, ViewGroup parent) {

		v = convertView;
		tf = Typeface.createFromAsset(con.getAssets(), Url_ForAll.fontPath);

		final ViewHolder holder;

		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a ViewHolder stored as the view's tag; otherwise the tag already
		// holds them.
		if (v == null) {

			LayoutInflater vi = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.reservation_index_row, null);

			holder = new ViewHolder();

			/**************** Initialization of Elements *********************/

			holder.date_time = v.findViewById(R.id.Date_Time);

			holder.f_name = v.findViewById(R.id.Family_name);

			holder.Room_name = v.findViewById(R.id.ROOM_name);

			holder.c_in = v.findViewById(R.id.Check_in);

			holder.c_out = v.findViewById(R.id.Check_Out);

			holder.stay = v.findViewById(R.id.night_stay);

			holder.guestno = v.findViewById(R.id.guestno);

			holder.chat_count = v.findViewById(R.id.reservationindex_message_count);

			holder.logo = v.findViewById(R.id.click);

			holder.message = v.findViewById(R.id.message_reservation_index);

			holder.textCheckin = v.findViewById(R.id.textCheckin);

			holder.textcheckout = v.findViewById(R.id.textcheckout);

			holder.textreservationdate = v.findViewById(R.id.textreservationdate);

			holder.textFamilyName = v.findViewById(R.id.textFamilyName);

			holder.textRoomname = v.findViewById(R.id.textRoomname);

			holder.ref_id = v.findViewById(R.id.res_id);

			holder.ref_id_dynamic = v.findViewById(R.id.res_id_dynamic);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();

		}
		
// Visibility is set in both branches because a recycled row keeps whatever state it was last
// given.
if(drawerPosition.equals("9")) {
	Log.d("CheckCondition","Hai ");
	holder.message.setVisibility(View.VISIBLE);
	holder.chat_count.setVisibility(View.VISIBLE);

}else {
	Log.d("CheckCondition","Nai Hai ");

	holder.message.setVisibility(View.GONE);
	holder.chat_count.setVisibility(View.GONE);

}

		DataToShow.size();
		// Every text comes from a fixed key of the row map, so the data must use exactly these
		// names, including "departurer".
		holder.ref_id_dynamic.setText(DataToShow.get(position).get("refer"));
		holder.date_time.setText(DataToShow.get(position).get("bookingDate"));
		holder.f_name.setText(DataToShow.get(position).get("familyName"));
		holder.Room_name.setText(DataToShow.get(position).get("room_type"));
		holder.chat_count.setText(DataToShow.get(position).get("totalMessages"));
		holder.c_in.setText(DataToShow.get(position).get("arrival"));
		holder.c_out.setText(DataToShow.get(position).get("departurer"));
		// String concatenation puts the count straight before the resource text, for example "3"
		// followed by whatever R.string.nights holds; a missing "nights" key becomes the text
		// "null".
		holder.stay.setText(DataToShow.get(position).get("nights") + con.getString(R.string.nights));
		holder.guestno.setText(con.getString(R.string.person)
				+ DataToShow.get(position).get("pax"));

		holder.ref_id.setTypeface(tf);
		holder.ref_id_dynamic.setTypeface(tf);
		holder.date_time.setTypeface(tf);
		holder.f_name.setTypeface(tf);
		holder.Room_name.setTypeface(tf);
		holder.c_in.setTypeface(tf);
		holder.c_out.setTypeface(tf);
		holder.stay.setTypeface(tf);
		holder.textCheckin.setTypeface(tf);
		holder.textcheckout.setTypeface(tf);
		holder.date_time.setTypeface(tf);
		holder.textreservationdate.setTypeface(tf);
		holder.textFamilyName.setTypeface(tf);
		holder.textRoomname.setTypeface(tf);
		holder.guestno.setTypeface(tf);



		// A new listener replaces the old one on every bind, and it captures the current position,
		// so a click acts on the row shown now.
		holder.message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(con, ChatActivity.class);
				intent.putExtra("refer",DataToShow.get(position).get("refer"));
				intent.putExtra("room_type",DataToShow.get(position).get("room_type"));
				con.startActivity(intent);
				// The tapped row itself, so a second tap or a changed list cannot remove another one.
				final HashMap<String, String> row = DataToShow.get(position);
				// The Handler is created inside onClick on the main thread, so run also executes
				// there, and the list changes only after the 400 ms delay, once the chat has been
				// launched.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						int unreadChatCount = StaticDataController.getInstance().getunreadChatCount();
						// The checks run left to right, so remove is reached only with a non-empty
						// count, and it returns false for a row already taken out, which keeps the
						// count from being subtracted twice. ArrayList.remove matches by equals,
						// and HashMap equality compares contents, so the first row with identical
						// entries is the one removed.
						if (row.get("totalMessages") != null && !row.get("totalMessages").isEmpty() && DataToShow.remove(row)) {
							// Example: a total of 10 and a "totalMessages" of "3" store 7. A
							// non-numeric value throws NumberFormatException here, after the row
							// has already been removed.
							int rowUnreadCount = Integer.parseInt(row.get("totalMessages"));
							StaticDataController.getInstance().setunreadChatCount(unreadChatCount - rowUnreadCount);
							notifyDataSetChanged();

						}
					}

				}, 400);

			}
		});
		String url = DataToShow.get(position).get("webLogo");
		Log.i("url", url + " ");
		new ImageLoaderTriivaq(con);
		try {
			Glide.with(con).load(url).into(holder.logo);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return v;

	}



	/**
	 * Downloads one image URL on a background thread and shows it in the given ImageView on the UI
	 * thread; between the two steps the bitmap is passed through the adapter's userBitmap field.
	 */
	public class GettingImage extends AsyncTask<Void, Void, Void> {

		String image;

		ImageView imm;

		public GettingImage(String imageName, ImageView im) {

			this.image = imageName;

			imm = im;

		}

		@Override

		protected Void doInBackground(Void... params) {

			userBitmap = LoadImage(this.image);

			return null;

		}

		@Override

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			imm.setImageBitmap(userBitmap);

		}

		/**
		 * Opens an HTTP connection, decodes the response body into a Bitmap and disconnects. It
		 * returns null when an IOException occurs or when the stream cannot be decoded, and
		 * onPostExecute then sets that null bitmap.
		 */
		private Bitmap LoadImage(String URL) {

			Bitmap bitmap = null;

			try {
				URL url = new URL(URL);

				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				bitmap = BitmapFactory.decodeStream(connection.getInputStream());
				connection.disconnect();

			} catch (IOException e) {

				e.printStackTrace();

			}

			return bitmap;

		}

	}

	/**
	 * Holds the child views of one row, looked up once when the row is inflated and reached
	 * through the view's tag when the row is recycled.
	 */
	public class ViewHolder {

		TextView date_time;
		TextView f_name;
		TextView Room_name;
		TextView c_in;
		TextView c_out;
		TextView stay;
		TextView guestno;
		TextView chat_count;
		TextView textCheckin;
		TextView textcheckout;
		TextView textreservationdate;
		TextView textFamilyName;
		TextView textRoomname;
		ImageView logo;
		ImageView message;
		TextView ref_id,ref_id_dynamic;

	}
}
