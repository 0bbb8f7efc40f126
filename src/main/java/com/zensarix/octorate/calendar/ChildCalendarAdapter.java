/*
 * Shows one room's dates as a row of cells, each with a day label, allotment, minimum stay and
 * price, and lets the user pick a date range by tapping two cells. Each cell's background depends
 * on whether it is in the picked range, whether its allotment is "0", and whether stop-sales is
 * set. Taps update firstclick and lastclick and redraw the list so onBindViewHolder paints the
 * range. Half a second after the second tap, the selection goes to CalanderEdit together with the
 * room data that ParentCalendarAdapter's touch listener saved in CalanderDataSaverClass, or to a
 * refusal dialog, and then it is cleared.
 */
package com.zensarix.octorate.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarix.octorate.CalanderEdit;
import com.zensarix.octorate.R;
import com.zensarix.octorate.SessionManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChildCalendarAdapter extends RecyclerView.Adapter<ChildCalendarAdapter.ViewHolder> {

    private List<CalendarModel.RoomsBean.DatesBean> dates;
    /**
     * Both hold adapter positions, with -1 meaning no tap yet; firstclick is set by the first tap
     * and lastclick by the second, and the delayed step in onClick puts both back to -1.
     */
    private int firstclick = -1;
    private int lastclick = -1;
    private CalanderItemClick calanderItemClick;
    Context context;
    SessionManager session;

    public ChildCalendarAdapter(Context context, List<CalendarModel.RoomsBean.DatesBean> dates, CalanderItemClick calanderItemClick) {
        this.context = context;
        this.dates = dates;
        this.calanderItemClick = calanderItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calander_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // txt4 shows the price, txt3 the minimum, txt2 the allotment and txt1 the short day label
        // built by getDay.
        holder.txt4.setText(dates.get(holder.getLayoutPosition()).getPrice());
        holder.txt3.setText("M :" + dates.get(holder.getLayoutPosition()).getMin());
        holder.txt2.setText("R :" + dates.get(holder.getLayoutPosition()).getAlot());
        holder.txt1.setText(getDay(dates.get(holder.getLayoutPosition()).getDay()));
        Log.e("alot", dates.get(holder.getLayoutPosition()).getAlot() + "," + dates.get(holder.getLayoutPosition()).getPrice().toString());

        // With firstclick = 2 and lastclick = 5, cells 2 to 5 are highlighted; before a second tap
        // lastclick is -1, so only cell 2 is, and a second tap on a cell before the first also
        // leaves only the first cell highlighted.
        if (firstclick > -1) {

            // Highlight the selected range between the first and the last click
            if (firstclick == position || (position > firstclick && position <= lastclick)) {

                holder.backgroundColor.setBackgroundColor(Color.parseColor("#1441d2"));
            } else {
                // Outside the range, a cell whose allotment text is "0" gets color_calander and
                // any other allotment gets color_calander2; the same rule applies when nothing is
                // selected.
                if (dates.get(holder.getLayoutPosition()).getAlot().equals("0")) {

                    holder.backgroundColor.setBackgroundColor(holder
                            .backgroundColor.getContext().getResources().getColor(R.color.color_calander));
                } else {
                    holder.backgroundColor.setBackgroundColor(holder
                            .backgroundColor.getContext().getResources().getColor(R.color.color_calander2));
                }
            }
        } else {

            if (dates.get(holder.getLayoutPosition()).getAlot().equals("0")) {

                holder.backgroundColor.setBackgroundColor(holder
                        .backgroundColor.getContext().getResources().getColor(R.color.color_calander));
            } else {
                holder.backgroundColor.setBackgroundColor(holder
                        .backgroundColor.getContext().getResources().getColor(R.color.color_calander2));
            }
        }
        // The price permission can hide the price: "0" in any case clears and disables the price
        // text, another value shows it again, and null leaves the price set above.
        if(context!=null) {

            session = new SessionManager(context);

            if(session.getPERM_PRICE(context)!=null) {
                if (session.getPERM_PRICE(context).equalsIgnoreCase("0")) {
                    holder.txt4.setEnabled(false);
                    holder.txt4.setText("");
                } else {
                    holder.txt4.setEnabled(true);
                    holder.txt4.setText(dates.get(holder.getLayoutPosition()).getPrice());
                }
            }
        }
        // This runs after the range colouring, so a cell with stop-sales of 1 or more gets
        // color_calander3 even when it lies in the picked range; cells whose stop-sales is null
        // keep their current text colours.
        if (dates.get(holder.getLayoutPosition()).getStopsales() != null) {
            int stopSales = Integer.parseInt(dates.get(holder.getLayoutPosition()).getStopsales());
            if (stopSales >= 1) {

                holder.backgroundColor.setBackgroundColor(holder
                        .backgroundColor.getContext().getResources().getColor(R.color.color_calander3));
                holder.txt1.setTextColor(holder.txt1.getContext().getResources().getColor(R.color.color_calander_text));
                holder.txt2.setTextColor(holder.txt2.getContext().getResources().getColor(R.color.color_calander_text));
                holder.txt3.setTextColor(holder.txt3.getContext().getResources().getColor(R.color.color_calander_text));
                holder.txt4.setTextColor(holder.txt4.getContext().getResources().getColor(R.color.color_calander_text));
            } else {

                holder.txt1.setTextColor(holder.txt1.getContext().getResources().getColor(R.color.white));
                holder.txt2.setTextColor(holder.txt2.getContext().getResources().getColor(R.color.white));
                holder.txt3.setTextColor(holder.txt3.getContext().getResources().getColor(R.color.white));
                holder.txt4.setTextColor(holder.txt4.getContext().getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }


    /**
     * Holds the cell views and receives taps on the cell's background layout, which changes the
     * adapter's shared selection fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout backgroundColor;
        private TextView txt1;
        private TextView txt2;
        private TextView txt3;
        private TextView txt4;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt1 = itemView.findViewById(R.id.textView1);
            txt2 = itemView.findViewById(R.id.textView2);
            txt3 = itemView.findViewById(R.id.textView3);
            txt4 = itemView.findViewById(R.id.textView4);
            backgroundColor = itemView.findViewById(R.id.calender_child_background);
            backgroundColor.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.calender_child_background && dates.size() >= 0) {

                // A tap while firstclick is set becomes (or replaces) the end of the range;
                // otherwise it starts a new range.
                if (firstclick > -1) {
                    lastclick = getLayoutPosition();

                } else {
                    firstclick = getLayoutPosition();
                }
                // The full redraw is what makes onBindViewHolder apply the new range highlight to
                // every visible cell.
                notifyDataSetChanged();
                if (firstclick > -1 && lastclick > -1) {

                    // The 500 ms delay leaves the highlighted range on screen before the edit
                    // screen or dialog opens; the check inside is repeated because the fields are
                    // read again when the delayed code runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (dates.size() > 0) {

                                if (firstclick > -1 && lastclick > -1) {

                                    // The days are taken in tap order, so fromDate is the first
                                    // tapped cell's day even if it falls after the second.
                                    String fromDate = dates.get(firstclick).getDay();
                                    String toDate = dates.get(lastclick).getDay();

                                    CalanderDataSaverClass.getClient_id();

                                    session = new SessionManager(context);
                                    Log.e("perm_avail", String.valueOf(session.getPERM_AVAIL(context)));
                                    // Editing opens only when the availability permission equals
                                    // "1" in any case; a null or other value shows the refusal
                                    // dialog.
                                    if(session.getPERM_AVAIL(context)!=null) {

                                        if (session.getPERM_AVAIL(context).equalsIgnoreCase("1")) {
                                            // Room type, room id and client id come from the
                                            // CalanderDataSaverClass instance, which
                                            // ParentCalendarAdapter fills when a touch reaches
                                            // this row's list.
                                            Intent intent = new Intent(itemView.getContext(), CalanderEdit.class).putExtra("fromDate", fromDate).putExtra("toDate", toDate);
                                            new CalanderDataSaverClass();
                                            intent.putExtra("room_Type", CalanderDataSaverClass.getSaveInstance().getRoomtype());
                                            new CalanderDataSaverClass();
                                            intent.putExtra("room_id", CalanderDataSaverClass.getSaveInstance().getRoom_id());
                                            new CalanderDataSaverClass();
                                            intent.putExtra("mclient_id", CalanderDataSaverClass.getSaveInstance().getClient_id());
                                            itemView.getContext().startActivity(intent);

                                        } else {
                                            DisplayAlert();
                                        }
                                    }else{
                                        DisplayAlert();
                                    }

                                }
                                // Clearing both positions and redrawing removes the highlight
                                // whether or not the edit screen was opened.
                                firstclick = -1;
                                lastclick = -1;
                                notifyDataSetChanged();

                            }

                        }
                    }, 500);
                }

            }
        }
    }

    /**
     * Parses a yyyy-MM-dd string and builds a short label from the first letter of the weekday
     * name in the default locale and the two-digit day of the month.
     */
    public String getDay(String dateString) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat dayFormat = new SimpleDateFormat("EEEE");
        DateFormat dayNumberFormat = new SimpleDateFormat("dd");


        // For a Monday that is the 5th of its month, this returns "M : 05".
        return dayFormat.format(date).charAt(0) + " : " + dayNumberFormat.format(date);
    }

    /**
     * Shows a full-width dialog with no title, using the check_layout view, that tells the user
     * editing is not allowed; its OK button only closes the dialog.
     */
    private void DisplayAlert() {
        // Inflate the dialog as custom view
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);

        // full width, height wraps the content
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView text = dialog.findViewById(R.id.check_mgs);
        text.setText("You are not allowed to edit .");

        Button btn_ok = dialog.findViewById(R.id.check_ok);

        dialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
