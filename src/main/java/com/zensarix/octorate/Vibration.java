package com.zensarix.octorate;

import android.content.Context;
import android.os.Vibrator;

/**
 * Constructing an instance vibrates once for 100 ms. The app needs the VIBRATE permission.
 */
public class Vibration {
    Context context;
    Vibration(Context context){
     this.context=context;
     SetVibration();
    }
    public void SetVibration()
    {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrate for 100 milliseconds
        v.vibrate(100);
    }
}
