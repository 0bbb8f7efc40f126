package com.zensarix.octorate.scan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zensarix.octorate.R;

/**
 * Document scanner opened from the guest form's scanner icon.
 */
public class CameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
    }
}
