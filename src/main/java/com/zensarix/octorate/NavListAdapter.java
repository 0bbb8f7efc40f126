/*
 * Builds navigation drawer rows from NavItem entries and greys out entries the user may not use,
 * based on permission values read from SessionManager. Each fixed position has its own rule. When
 * the matching permission is "0" (any case), the title turns grey and the click listeners on title
 * and icon are cleared; otherwise the title is white. Position 9 also shows the unread chat count
 * from StaticDataController. The rules depend on the order of the items in the list passed in.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensarix.octorate.chat.StaticDataController;

import java.util.List;

public class NavListAdapter extends ArrayAdapter<NavItem> {

	/**
	 * Refreshed from StaticDataController on every getView call; it only decides whether the badge
	 * at position 9 is shown.
	 */
	int unreadCount=0;
	Context context;
	int resLayout;
	List<NavItem> listNavItems;
	Typeface tf;

	public NavListAdapter(Context context, int resource,
			List<NavItem> objects) {
		super(context, resource, objects);

		this.context = context;
		this.resLayout = resource;
		this.listNavItems = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never used, so no state from an
		// earlier row needs resetting.
		View row = View.inflate(context, resLayout, null);
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				Url_ForAll.fontPath);

		TextView tvTitle = row.findViewById(R.id.title);

		TextView unreadch_msg = row.findViewById(R.id.message_count);
           ImageView imgIcon = row.findViewById(R.id.nav_icon);
		unreadCount = StaticDataController.getInstance().getunreadChatCount();
		SessionManager s= new SessionManager(context);
		
		// Grey out and disable menu entries the user has no permission for
			if(position == 0)
			{
				// A null permission counts as allowed, so the title turns white.
				if(s.getPERM_RESA(context)!=null&&s.getPERM_RESA(context).equalsIgnoreCase("0"))
				{
					
					tvTitle.setOnClickListener(null);
					imgIcon.setOnClickListener(null);
					tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
					}
					else
					{
						tvTitle.setTextColor(context.getResources().getColor(R.color.white));
						
					}
			}
			if(position == 2)
			{
				 // Uses the availability permission instead of the reservation one.
				 if(s.getPERM_AVAIL(context)!=null&&s.getPERM_AVAIL(context).equalsIgnoreCase("0"))
				{
					 tvTitle.setOnClickListener(null);
						imgIcon.setOnClickListener(null);
					tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
				}				
				 else{
						tvTitle.setTextColor(context.getResources().getColor(R.color.white));
						
					}
				
			}
			
			if(position == 3 )
			{
				// Because && binds tighter than ||, the condition reduces to mother account "true"
				// or PERM_RESA "0". For example, mother "false" with PERM_RESA "0" greys the
				// entry, and mother "true" greys it whatever PERM_RESA holds.
				if((s.getMOTHER_ACCOUNT(context)!=null&&s.getMOTHER_ACCOUNT(context).equalsIgnoreCase("true"))||(s.getPERM_RESA(context)!=null&&s.getPERM_RESA(context).equalsIgnoreCase("0"))||(s.getMOTHER_ACCOUNT(context)!=null&&s.getMOTHER_ACCOUNT(context).equalsIgnoreCase("true"))&&(s.getPERM_RESA(context)!=null&&s.getPERM_RESA(context).equalsIgnoreCase("0")))
				{
					tvTitle.setOnClickListener(null);
					imgIcon.setOnClickListener(null);
					tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
				}
				else
				{
					tvTitle.setTextColor(context.getResources().getColor(R.color.white));
					
				}
			}
			
				
				if(position == 4)
				{

				      if(s.getPERM_RESA(context)!=null&&s.getPERM_RESA(context).equalsIgnoreCase("0"))
					{
						 
						 tvTitle.setOnClickListener(null);
							imgIcon.setOnClickListener(null);
						tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
						
					}
						else
						{
							tvTitle.setTextColor(context.getResources().getColor(R.color.white));
							
						}
					}
				
				if(position == 5)
				{
					if(s.getPERM_RESA(context)!=null&&s.getPERM_RESA(context).equalsIgnoreCase("0"))
					{
						 
						 tvTitle.setOnClickListener(null);
							imgIcon.setOnClickListener(null);
						tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
						
					}
						else
						{
							tvTitle.setTextColor(context.getResources().getColor(R.color.white));
							
						}
					}
				
				if(position == 6)
				{
					// Uses the housekeeping permission.
					if(s.getPERM_HOUSEKEEPING(context)!=null&&s.getPERM_HOUSEKEEPING(context).equalsIgnoreCase("0"))
					{
						 
						 tvTitle.setOnClickListener(null);
							imgIcon.setOnClickListener(null);
				
						tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
					}
					else
					{
						tvTitle.setTextColor(context.getResources().getColor(R.color.white));
						
					}
					
				}
				
				
				if(position == 7)
				{
					Log.e("getMOTHER_ACCOUNT", s.getMOTHER_ACCOUNT(context)+"  ");
					// Only a non-null mother-account value other than "true" reaches the
					// permission check. Otherwise, null included, the title keeps the layout's own
					// colour.
					if (s.getMOTHER_ACCOUNT(context) != null
							&& !s.getMOTHER_ACCOUNT(context).equalsIgnoreCase("true")) {
					
						if(s.getPERM_RESA(context)!=null&&s.getPERM_RESA(context).equalsIgnoreCase("0"))
						{
							 
							 tvTitle.setOnClickListener(null);
								imgIcon.setOnClickListener(null);
						tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
						}
						else
						{
							tvTitle.setTextColor(context.getResources().getColor(R.color.white));
							
						}
					}
				}
				// Position 8 is always white with no permission check. Position 1 and positions
				// past 9 get no colour here at all.
				if(position == 8)
				{
						tvTitle.setTextColor(context.getResources().getColor(R.color.white));
							
					}
					
				if(position == 9)
				{
						// The badge view is null-checked before use. A count of 0 hides it with
						// GONE; otherwise it shows the count fetched again from
						// StaticDataController.
						if(unreadch_msg!=null)
						{
						if(unreadCount!=0){
						Log.e("msg", s.getPERM_RESA(context)+"");
							unreadch_msg.setVisibility(View.VISIBLE);
							unreadch_msg.setText(StaticDataController.getInstance().getunreadChatCount()+"");
							
						
						}
						else{
							unreadch_msg.setVisibility(View.GONE);
								}
						}
						if(s.getPERM_RESA(context)!=null&&s.getPERM_RESA(context).equalsIgnoreCase("0"))
					{
								tvTitle.setOnClickListener(null);
									imgIcon.setOnClickListener(null);
							tvTitle.setTextColor(context.getResources().getColor(R.color.grey));
						}
					
					
						else{
						tvTitle.setTextColor(context.getResources().getColor(R.color.white));
						}
				}	
				
				
			
			// Font, title and icon are applied last, after the permission rules, from the NavItem
			// at the same position.
			tvTitle.setTypeface(typeface);

			NavItem i = listNavItems.get(position);
			tvTitle.setText(i.getTitle());
			imgIcon.setImageResource(i.getResIcon());

		return row;
	}

}
