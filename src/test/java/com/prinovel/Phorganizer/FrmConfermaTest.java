/*
 * Robolectric tests for the rename confirmation screen. Each test makes the photo folder under
 * external storage and starts frm_conferma with the extras frm_format passes on. It then checks
 * the labels, what the start button does and where back leads.
 */
package com.prinovel.Phorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrmConfermaTest {

	/**
	 * Shared by both tests; files made by one test are not removed here.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Photos");

	/** Starts the screen as frm_format does, on the folder with the given files. */
	private frm_conferma open(String... files) throws Exception {
		// Creates the folder if needed; existing files are left as they are.
		folder.mkdirs();
		for (String name : files)
			new File(folder, name).createNewFile();
		// The path is given with a trailing slash, yet the checks below expect the shown and
		// forwarded path without it.
		Intent intent = new Intent().putExtra("prefix", "P_").putExtra("suffix", "_x")
				.putExtra("format", "P_YYYYMMDD_hhmmss_x").putExtra("keep_original_name", true)
				.putExtra("path", folder + "/");
		return Robolectric.buildActivity(frm_conferma.class, intent).setup().get();
	}

	private static String text(frm_conferma screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsFolderFormatAndPhotosThenStartsTheRename() throws Exception {
		// note.txt is not counted, so only IMG_1.JPG is listed and the count reads "1".
		frm_conferma screen = open("IMG_1.JPG", "note.txt");
		assertEquals(folder.getPath(), text(screen, R.id.txt_path));
		assertEquals("P_YYYYMMDD_hhmmss_x", text(screen, R.id.txt_tojpg));
		assertEquals("IMG_1.JPG", text(screen, R.id.txt_fromjpg));
		assertEquals("1", text(screen, R.id.txt_jpg));

		screen.findViewById(R.id.btn_start).performClick();
		// The start button toasts processing before it launches the worker screen.
		assertEquals(screen.getString(R.string.processing), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(frm_elabora.class.getName(), next.getComponent().getClassName());
		// Only the photo names go on in "array", not the other files.
		assertEquals(Arrays.asList("IMG_1.JPG"), next.getStringArrayListExtra("array"));
		assertEquals(folder.getPath(), next.getStringExtra("path"));
	}

	@Test
	public void withNoPhotoStartOnlyToastsNojpgAndBackReturnsToTheMainScreen() throws Exception {
		// Neither file counts as a photo, not even the .jpeg one, so the screen has nothing to
		// rename.
		frm_conferma screen = open("note.txt", "photo.jpeg");
		assertEquals(screen.getString(R.string.nojpg), text(screen, R.id.txt_jpg));
		assertEquals(screen.getString(R.string.nojpg), text(screen, R.id.txt_fromjpg));

		screen.findViewById(R.id.btn_start).performClick();
		assertEquals(screen.getString(R.string.nojpg), ShadowToast.getTextOfLatestToast());
		// With no photos, start only toasts and launches nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.onBackPressed();
		// Back explicitly starts the main screen and finishes this one, instead of just popping
		// the stack.
		assertEquals(Phorganizer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
