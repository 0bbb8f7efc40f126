/*
 * Shows the progress_bar layout and exposes its ProgressBar through the static field ppp, which
 * stays null until this activity's onCreate has run.
 */
package com.zensarix.octorate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

public class Progress_Bar extends Activity {
	public static ProgressBar ppp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.progress_bar);

		
		ppp=findViewById(R.id.ppp);
	}

}
