/*
 * A dialog fragment that lists "All" followed by the room type of each room, in the given order
 * and with duplicates kept, in a spinner. Pressing its button passes the selected text to the
 * CalanderItemClick callback and closes the dialog. The list is built once in the constructor and
 * shown by onCreateDialog.
 */
package com.zensarix.octorate.calendar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zensarix.octorate.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class S_HoletDialog extends DialogFragment {

    private Context context;
    private CalanderItemClick roomTypeClick;
    private Spinner spinner;
    private Button button;
    private List<String> roomTypes = new ArrayList<>();

    public S_HoletDialog(Context context, List<CalendarModel.RoomsBean> roomsBeans, CalanderItemClick roomTypeClick) {
        this.context = context;
        this.roomTypeClick = roomTypeClick;

        // "All" is the first entry, so it is the spinner's initial selection and the list is never
        // empty even when there are no rooms.
        roomTypes.add("All");
        for (int i = 0; i <= roomsBeans.size() - 1; i++) {
            roomTypes.add(roomsBeans.get(i).getRoom_type());
        }
    }

    /**
     * For the framework, which re-creates the dialog after the screen is rebuilt. The callback and
     * the room types are then gone, so onCreateDialog closes the dialog.
     */
    public S_HoletDialog() {
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {


        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_room_type, null);

        spinner = view.findViewById(R.id.selectRoom_type);
        button = view.findViewById(R.id.room_type_set);
        if (roomTypeClick == null) {
            dismiss();
        }

        // The spinner shows the raw strings through a platform layout, one text item per room
        // type.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_gallery_item, roomTypes);
        spinner.setAdapter(arrayAdapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the selected label itself, either "All" or a room type, not an
                // index.
                roomTypeClick.onItemClick(spinner.getSelectedItem().toString());
                dismiss();
            }
        });


        return new AlertDialog.Builder(getContext()).setView(view).create();


    }

}
