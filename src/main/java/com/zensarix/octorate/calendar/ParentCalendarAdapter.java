/*
 * Lists one row per room, showing its room type, its from and to dates, and a nested list of date
 * cells handled by a new ChildCalendarAdapter on each bind. A touch inside a row's nested list
 * saves that room's id, client id and type in the CalanderDataSaverClass instance, which is where
 * the child adapter reads them when it opens the edit screen. The next and previous arrows save a
 * from date in that same instance and then report "nextDate" or "previousDate" through the shared
 * CalanderItemClick, so the receiver reads the saved date after the call.
 */
package com.zensarix.octorate.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarix.octorate.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ParentCalendarAdapter extends RecyclerView.Adapter<ParentCalendarAdapter.ViewHolder> {

    private List<CalendarModel.RoomsBean> roomsBeans;
    Context context;
    private CalanderItemClick calanderItemClick;
    private Date date = null;
    /**
     * inputFormat parses the incoming yyyy-MM-dd date and outputformat rewrites it as dd/MM/yyyy
     * for comparison with each room's from value.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat outputformat = new SimpleDateFormat("dd/MM/yyyy");
    private String currentDates;

    public ParentCalendarAdapter(Context context, List<CalendarModel.RoomsBean> roomsBeans, CalanderItemClick calanderItemClick, String currentDates) {
        this.context = context;
        this.roomsBeans = roomsBeans;
        this.calanderItemClick = calanderItemClick;
        try {

            // If parsing fails, currentDates stays null; equals on it in onBindViewHolder then
            // returns false, so the previous arrow is shown on every row.
            date = inputFormat.parse(currentDates);
            this.currentDates = outputformat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calander_parent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // A room with no dates hides its nested list; the adapter is still set, so the list has no
        // cells.
        if (roomsBeans.get(position).getDates().size() == 0) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
        }
        holder.recyclerView.setAdapter(new ChildCalendarAdapter(context, roomsBeans.get(position).getDates(), calanderItemClick));

        // The previous arrow is hidden only when the row's from value matches the converted
        // current date exactly as text.
        if (roomsBeans.get(holder.getLayoutPosition()).getFrom().equals(currentDates)) {
            holder.prevouss_date.setVisibility(View.GONE);

        } else {
            holder.prevouss_date.setVisibility(View.VISIBLE);
        }
        holder.nameOne.setText(roomsBeans.get(holder.getLayoutPosition()).getRoom_type());
        holder.nameTwo.setText("From : " + roomsBeans.get(holder.getLayoutPosition()).getFrom() + " To : " + roomsBeans.get(holder.getLayoutPosition()).getTo());

    }

    @Override
    public int getItemCount() {
        return roomsBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView next_date;
        private TextView nameOne;
        private TextView nameTwo;
        private RecyclerView recyclerView;
        private LinearLayout linearLayout;
        private ImageView prevouss_date;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            nameOne = itemView.findViewById(R.id.name_one);
            nameTwo = itemView.findViewById(R.id.name_two);
            next_date = itemView.findViewById(R.id.next_date);
            recyclerView = itemView.findViewById(R.id.child_recyclerView);
            linearLayout = itemView.findViewById(R.id.recyclerView_height_change);
            prevouss_date = itemView.findViewById(R.id.prevouss_date);
            next_date.setOnClickListener(this);
            prevouss_date.setOnClickListener(this);
            recyclerView.setHasFixedSize(true);
            // Runs on every touch that reaches the nested list, before the child cell handles it,
            // so the saved room always matches the row whose cell is tapped next.
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                    // Remember the room row touched before a child date is clicked
                    new CalanderDataSaverClass();
                    CalanderDataSaverClass.getSaveInstance().setRoom_id(roomsBeans.get(getLayoutPosition()).getRoom_id());
                    new CalanderDataSaverClass();
                    CalanderDataSaverClass.getSaveInstance().setClient_id(roomsBeans.get(getLayoutPosition()).getClient_id());
                    new CalanderDataSaverClass();
                    CalanderDataSaverClass.getSaveInstance().setRoomtype(roomsBeans.get(getLayoutPosition()).getRoom_type());

                    // Returning false lets the touch continue to the date cells, so taps still
                    // reach ChildCalendarAdapter.
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.next_date:
                    // Row 0 saves its own from date; any other row saves the from date of the row
                    // above it, so a tap on row 3 saves row 2's value.
                    if (getLayoutPosition() == 0) {
                        new CalanderDataSaverClass();
                        CalanderDataSaverClass.getSaveInstance().setSaveDate(roomsBeans.get(getLayoutPosition()).getFrom());
                    } else {
                        new CalanderDataSaverClass();
                        CalanderDataSaverClass.getSaveInstance().setSaveDate(roomsBeans.get(getLayoutPosition() - 1).getFrom());
                    }
                    calanderItemClick.onItemClick("nextDate");

                    break;

                case R.id.prevouss_date:

                    if (getLayoutPosition() == 0) {
                        new CalanderDataSaverClass();
                        CalanderDataSaverClass.getSaveInstance().setSavePrevousDate(roomsBeans.get(getLayoutPosition()).getFrom());
                    } else {
                        new CalanderDataSaverClass();
                        CalanderDataSaverClass.getSaveInstance().setSavePrevousDate(roomsBeans.get(getLayoutPosition() - 1).getFrom());
                    }
                    // Sends a fixed command string rather than a date; the receiver is expected to
                    // read the date saved just before the call from CalanderDataSaverClass.
                    calanderItemClick.onItemClick("previousDate");
                    break;

            }


        }
    }
}
