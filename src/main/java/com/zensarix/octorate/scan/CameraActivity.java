package com.zensarix.octorate.scan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.docrecog.scan.RecogEngine;
import com.zensarix.octorate.R;

/**
 * Document scanner opened from the guest form's scanner icon. It has the document reader read the
 * machine-readable zone the camera sees and finishes once it is read; the form then takes the
 * result from RecogEngine.g_recogResult in its onActivityResult.
 */
public class CameraActivity extends AppCompatActivity {

    /** The MRZ lines in view of the camera (String[]), the stand-in for the camera frame. */
    public static final String EXTRA_MRZ_LINES = "mrz_lines";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        String[] lines = getIntent().getStringArrayExtra(EXTRA_MRZ_LINES);
        // Nothing readable in view: the scanner stays open until the user goes back.
        if (lines != null && RecogEngine.readMrz(lines)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
