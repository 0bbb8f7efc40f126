// Stand-in for the material date-range picker library (not served): the view holding the start and end time pickers.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.widget.LinearLayout;

/** Holds the two plain TimePickers of {@link TimePickerDialog}; it is the view handed to onTimeSet. */
public class RadialPickerLayout extends LinearLayout {

    public RadialPickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
