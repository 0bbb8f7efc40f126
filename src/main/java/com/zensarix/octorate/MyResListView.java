/*
 * Fills each row of a room list for a new reservation from a RoomModel, and turns a tap on the row
 * into either the ConfirmReservation screen or a refusal dialog. getView binds the row's text
 * views (room type, guests, offer, available days, nights, total, currency). It also attaches a
 * click listener that reads the reservation permission from SessionManager at tap time. The view
 * fields are overwritten on every getView call, so they only hold the row bound last. The listener
 * instead captures that row's own model and position.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyResListView extends BaseAdapter {
	Context con ;
	TextView RoomType;
	TextView Gestcount;
	TextView Available_days;
	TextView total_price;
	TextView nights ;
	TextView offer;
	TextView Symbol;
	Typeface tf;
	HorizontalScrollView hv;
	TextView room_name,total_offer1;
	LinearLayout reserveLayout;
	/**
	 * Backing list, used for count and items and also handed whole to ConfirmReservation on a tap.
	 */
	ArrayList<RoomModel> allRooms;

	
	/**
	 * The list screen is kept only as a Context, used for assets, the inflater, SessionManager and
	 * starting activities.
	 */
	public MyResListView(AddReservationListView con,ArrayList<RoomModel> allRooms){
		this.con=con;
		this.allRooms=allRooms;
	}
	
	@Override
	public int getCount() {
		return allRooms.size();
	}

	@Override
	public Object getItem(int position) {
		
		return allRooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RoomModel model= allRooms.get(position);
		View v=null;
		// The font is loaded from assets on every call, recycled rows included.
		tf = Typeface.createFromAsset(con.getAssets(), Url_ForAll.fontPath);
		LayoutInflater vi = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as is; every label and the click listener are rewritten below,
		// so nothing from its earlier item stays.
		if(convertView == null){
			
			v = vi.inflate(R.layout.add_reservation_list_row, null);	
		}
		else 
		v = convertView;
		RoomType = v.findViewById(R.id.Room_Text1);
		Available_days = v.findViewById(R.id.availabledays);
		TextView Avia = v.findViewById(R.id.Avia);
		TextView Total_prise = v.findViewById(R.id.total_prise);
		Symbol = v.findViewById(R.id.simbol);
		nights = v.findViewById(R.id.total_night1);
		offer = v.findViewById(R.id.Amount);
		total_price = v.findViewById(R.id.Sum1);
		
		Gestcount = v.findViewById(R.id.Gestcount);
		total_offer1 = v.findViewById(R.id.total_offer1);
		reserveLayout = v.findViewById(R.id.reserveLayout);
		RoomType.setTypeface(tf);
		Available_days.setTypeface(tf);
		nights.setTypeface(tf);
		Avia.setTypeface(tf);
		Symbol.setTypeface(tf);
		offer.setTypeface(tf);
		Total_prise.setTypeface(tf);
		total_price.setTypeface(tf);
		
		RoomType.setText(""+model.getInfoModel().getRoom_type());
		Gestcount.setText(""+model.getInfoModel().getNo_members());
		
		
		if(model.getOfferInfoModel()!=null)
		{
			
			// Both amounts must be present: for discount 10 and amount 90 the row shows "Offer 10%
			// OFF" and "EUR 90", otherwise both labels are blanked.
			if(model.getOfferInfoModel().getOfferAmt()!=null&&model.getOfferInfoModel().getDiscountAmt()!=null)
			{
				total_offer1.setText("Offer "+model.getOfferInfoModel().getDiscountAmt()+"% OFF");
					offer.setText("EUR "+model.getOfferInfoModel().getOfferAmt());
				}
			
			else
			{
				total_offer1.setText("");
				offer.setText("");
			}
		}
		else
		{
			total_offer1.setText("");
			offer.setText("");
		}
		// Day-of-month part of each available date, space separated
		String days="";
		// A day without '-' is kept whole, since lastIndexOf gives -1 and substring then starts at
		// 0; an empty list leaves the label empty.
		for(int i=0;i<model.getAvailabilty().size();i++)
		{
			days=days+" "+model.getAvailabilty().get(i).getDay().substring(model.getAvailabilty().get(i).getDay().lastIndexOf("-")+1, model.getAvailabilty().get(i).getDay().toString().length());
		}
		Available_days.setText(days);
		nights.setText("for "+model.getNights()+" nights");
		
		total_price.setText(""+model.getTotalAmmount());
		
		Symbol.setText(""+model.getCurrency()+" :");	
		
		// The permission is read when the row is tapped, not when it is bound, so a session change
		// applies on the next tap.
		reserveLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SessionManager sm = new SessionManager(con);
				// Only a stored "1", in any letter case, opens the confirmation; null or any other
				// value shows the refusal dialog.
				if(sm.getPERM_RESA(con)!=null&&sm.getPERM_RESA(con).equalsIgnoreCase("1"))
				{
					Intent i=new Intent(con,ConfirmReservation.class);
					
					// The whole list goes as a Serializable extra together with the tapped index,
					// so the next screen picks the room itself; dates and guest count come from
					// the model captured at bind time.
					i.putExtra("data", allRooms);
					i.putExtra("index", position);
					i.putExtra("StartDate", model.getDateModel().getStartDate());
					i.putExtra("EndDate", model.getDateModel().getEndDate());
					i.putExtra("Memberno", model.getInfoModel().getNo_members());
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					con.startActivity(i);
				}
				else
				{
					DisplayAlert();
				}
			}
		});
		
		return v;
	}
	
	/**
	 * Shows a title-less, full-width dialog with a fixed refusal message; its OK button only
	 * dismisses it.
	 */
	private void DisplayAlert()
	{
		final Dialog dialog = new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		TextView text = dialog.findViewById(R.id.check_mgs);
		text.setText("You are not allowed to edit .");

		Button cancel = dialog.findViewById(R.id.check_ok);
		dialog.show();

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});

	}
}
