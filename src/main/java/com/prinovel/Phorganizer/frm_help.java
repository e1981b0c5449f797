/*
 * Shows the frm_help layout full screen with no title bar, requesting both window settings before
 * setContentView, since Android refuses feature requests once content is set.
 */
package com.prinovel.Phorganizer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the four steps of a rename.
 */
public class frm_help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so the no-title request is made before
		// any content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_help);
	}
}
