/*
 * Robolectric tests for frm_format, the screen that builds the new-name pattern. The screen is
 * started from the main screen's own intent. The tests type a prefix and suffix, toggle keeping
 * the original name and pick a date pattern, watching the live preview. They then check the extras
 * handed to frm_conferma and what back does.
 */
package com.prinovel.Phorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrmFormatTest {

	@Test
	public void filtersPrefixAndSuffixPreviewsTheNameAndPassesTheChoicesOn() {
		Phorganizer main = Robolectric.buildActivity(Phorganizer.class).setup().get();
		main.findViewById(R.id.btn_format).performClick();
		Intent fromMain = shadowOf(main).getNextStartedActivity();
		// Using the main screen's intent proves the folder path reaches this screen.
		frm_format screen = Robolectric.buildActivity(frm_format.class, fromMain).setup().get();
		TextView preview = (TextView) screen.findViewById(R.id.view_formato);
		// With empty fields, the preview is just the default date pattern.
		assertEquals("YYYYMMDD_hhmmss", preview.getText().toString());

		((EditText) screen.findViewById(R.id.txt_prefisso)).setText("P/ _");
		((EditText) screen.findViewById(R.id.txt_suffisso)).setText("_x.*");
		// "P/ _" becomes "P_" and "_x.*" becomes "_x", so slash, space, dot and asterisk are
		// dropped as they are typed, and the preview follows each edit.
		assertEquals("P_YYYYMMDD_hhmmss_x", preview.getText().toString());
		screen.findViewById(R.id.cb_keep_original_name).performClick();
		// Keeping the original name appends ORIG after the suffix.
		assertEquals("P_YYYYMMDD_hhmmss_xORIG", preview.getText().toString());

		RadioButton choice = (RadioButton) screen.findViewById(R.id.radio_datatime_1);
		// The pattern comes from the chosen radio button's own text, so relabelling it changes the
		// format.
		choice.setText("YYMMDD");
		choice.performClick();
		assertEquals("P_YYMMDD_xORIG", preview.getText().toString());

		screen.findViewById(R.id.btn_format).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(frm_conferma.class.getName(), next.getComponent().getClassName());
		assertEquals("P_", next.getStringExtra("prefix"));
		assertEquals("_x", next.getStringExtra("suffix"));
		// The previewed text itself is sent on as the format.
		assertEquals("P_YYMMDD_xORIG", next.getStringExtra("format"));
		assertTrue(next.getBooleanExtra("keep_original_name", false));
		// The path passes through unchanged.
		assertEquals(fromMain.getStringExtra("path"), next.getStringExtra("path"));
	}

	@Test
	public void backReturnsToTheMainScreen() {
		frm_format screen = Robolectric.buildActivity(frm_format.class, new Intent().putExtra("path", "/")).setup().get();
		screen.onBackPressed();
		assertEquals(Phorganizer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
