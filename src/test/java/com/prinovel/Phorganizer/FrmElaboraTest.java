/*
 * Robolectric tests for frm_elabora, the worker screen that renames photos by their EXIF date.
 * Photos are written from a test resource into a folder under external storage. The screen is
 * started either through the real frm_format and frm_conferma flow or with a hand-built intent.
 * The tests then poll until the worker writes its outcome and check the files, the progress views,
 * the toasts and the media-scan broadcast.
 */
package com.prinovel.Phorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrmElaboraTest {

	private final File folder = new File(Environment.getExternalStorageDirectory(), "Photos");

	/** Writes the test photo, whose EXIF DateTime is 2021:03:04 05:06:07, under the given name. */
	private void dated(String name) throws Exception {
		// Every caller writes through this or makes the folder first, since the worker expects it
		// to exist.
		folder.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/dated.jpg")) {
			Files.write(new File(folder, name).toPath(), in.readAllBytes());
		}
	}

	/** Starts the screen, stopping it at once if asked, and waits until its worker has ended. */
	private static frm_elabora run(Intent intent, boolean stop) throws Exception {
		// Only create is run, so the stop button can be pressed before the worker has got far.
		frm_elabora screen = Robolectric.buildActivity(frm_elabora.class, intent).create().get();
		if (stop)
			screen.findViewById(R.id.btn_stop).performClick();
		TextView outcome = (TextView) screen.findViewById(R.id.txt_status1);
		// Polls for up to 1000 × 10 ms, about 10 s, stopping once txt_status1 holds the outcome.
		// Idling the main looper each pass lets the worker's posted UI updates run.
		for (int i = 0; i < 1000 && outcome.length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	/** The intent frm_conferma hands on, with no prefix, suffix or original name. */
	private Intent plain(String... names) {
		// The count goes in jpgfilefromsize, matching the list.
		return new Intent().putExtra("path", folder.getPath()).putExtra("prefix", "").putExtra("suffix", "")
				.putExtra("keep_original_name", false).putExtra("jpgfilefromsize", names.length)
				.putStringArrayListExtra("array", new ArrayList<String>(Arrays.asList(names)));
	}

	@Test
	public void renamesFromTheFormatAndConfirmScreensKeepingTheOriginalName() throws Exception {
		dated("IMG_1234.jpg");
		frm_format format = Robolectric.buildActivity(frm_format.class, new Intent().putExtra("path", folder.getPath())).setup().get();
		((EditText) format.findViewById(R.id.txt_prefisso)).setText("P_");
		((EditText) format.findViewById(R.id.txt_suffisso)).setText("_x");
		// The click checks the box; the preview and extras then end with the original name.
		format.findViewById(R.id.cb_keep_original_name).performClick();
		format.findViewById(R.id.btn_format).performClick();
		frm_conferma confirm = Robolectric.buildActivity(frm_conferma.class, shadowOf(format).getNextStartedActivity()).setup().get();
		confirm.findViewById(R.id.btn_start).performClick();

		frm_elabora screen = run(shadowOf(confirm).getNextStartedActivity(), false);
		// The name is built as prefix "P_" + date "20210304_050607" from the default
		// YYYYMMDD_hhmmss pattern + suffix "_x" + original "IMG_1234.jpg".
		assertTrue(new File(folder, "P_20210304_050607_xIMG_1234.jpg").exists());
		assertFalse(new File(folder, "IMG_1234.jpg").exists());
		// One file of one gives 100% and "1/1".
		assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("1/1", ((TextView) screen.findViewById(R.id.txt_status)).getText().toString());
		// Shows the full path of the last photo handled, under its old name.
		assertEquals(folder + "/IMG_1234.jpg", ((TextView) screen.findViewById(R.id.txt_current)).getText().toString());
		assertEquals(screen.getString(R.string.op_ok), ((TextView) screen.findViewById(R.id.txt_status1)).getText().toString());
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.op_ok)));
		// The stop button is hidden once the worker ends.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_stop).getVisibility());

		// After renaming, the screen asks for a media scan of the folder and toasts
		// op_media_mounted.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(screen.getString(R.string.op_media_mounted), ShadowToast.getTextOfLatestToast());
		// Sending the scan-finished broadcast by hand makes the screen's receiver toast "Scan
		// complete.".
		screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(folder)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Scan complete.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavesUndatedPhotosAndNeverOverwritesATarget() throws Exception {
		dated("a.jpg");
		// a.jpg would be renamed to this exact name, so its existence must block the rename.
		File target = new File(folder, "20210304_050607.jpg");
		Files.write(target.toPath(), "old".getBytes());
		// FF D8 and FF D9 are the JPEG start and end markers, so c.jpg is a JPEG with no EXIF
		// date.
		Files.write(new File(folder, "c.jpg").toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });

		run(plain("a.jpg", "c.jpg"), false);
		// The old target keeps its content and a.jpg keeps its name, rather than one replacing the
		// other.
		assertEquals("old", new String(Files.readAllBytes(target.toPath())));
		assertTrue(new File(folder, "a.jpg").exists());
		// A photo without a date is left untouched.
		assertTrue(new File(folder, "c.jpg").exists());
	}

	@Test
	public void stopEndsWithOpKoAndBackReturnsToTheMainScreen() throws Exception {
		dated("a.jpg");
		// Stop is pressed before the worker ends, so the outcome is op_ko instead of op_ok.
		frm_elabora screen = run(plain("a.jpg"), true);
		assertEquals(screen.getString(R.string.op_ko), ((TextView) screen.findViewById(R.id.txt_status1)).getText().toString());
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.op_ko)));

		screen.onBackPressed();
		// As on the other screens, back explicitly starts the main screen.
		assertEquals(Phorganizer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
	@Test
	public void aPhotoThatCannotBeReadShowsAnErrorToast() throws Exception {
		folder.mkdirs();
		// The file is never created, so the worker's read fails.
		File missing = new File(folder, "missing.jpg");
		run(plain("missing.jpg"), false);
		try {
			// Opening it here yields the same IOException message the screen puts after "Error!"
			// in its toast.
			new FileInputStream(missing).close();
		} catch (IOException e) {
			assertTrue(ShadowToast.showedToast("Error!" + e.getMessage()));
		}
		// A failed read creates nothing.
		assertFalse(missing.exists());
	}
}
