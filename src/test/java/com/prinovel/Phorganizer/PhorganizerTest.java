/*
 * Robolectric tests for the main screen, a file browser over external storage. Files and folders
 * are made under the storage root before the screen starts. The rows are read back from the list's
 * item maps, using "name" and the "image" icon id, and are tapped by building each row view. The
 * tests cover ordering and navigation, opening photos, the gallery rescan and the help screen.
 */
package com.prinovel.Phorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhorganizerTest {

	/**
	 * The main screen opens at this root, so every relative name made here shows in its list.
	 */
	private final File root = Environment.getExternalStorageDirectory();
	private Phorganizer screen;
	private ListView list;

	/** Makes the given files in the storage root, then starts the main screen on it. */
	private void open(String... files) throws Exception {
		for (String name : files) {
			// Names with a slash need their folder made first.
			new File(root, name).getParentFile().mkdirs();
			new File(root, name).createNewFile();
		}
		screen = Robolectric.buildActivity(Phorganizer.class).setup().get();
		list = (ListView) screen.findViewById(R.id.FileDirList);
	}

	/** Each row as its text, with "=folder" or "=file" for its icon. */
	private List<String> rows() {
		// A row counts as a folder when its icon is R.drawable.folder; any other icon counts as a
		// file.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			rows.add(row.get("name") + (row.get("image").equals(R.drawable.folder) ? "=folder" : "=file"));
		}
		return rows;
	}

	private void tap(String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (((Map<?, ?>) list.getItemAtPosition(i)).get("name").equals(name)) {
				// The position doubles as the id. A name with no matching row taps nothing.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
	}

	private String path() {
		return ((TextView) screen.findViewById(R.id.txt_path)).getText().toString();
	}

	@Test
	public void listsFoldersAndFilesInCaseInsensitiveOrderAndBrowsesThem() throws Exception {
		open("Album/inner.jpg", "b.jpg", "a.txt");
		assertEquals(root.getPath(), path());
		// "../" always comes first, then names sorted ignoring case, with folders ending in "/".
		// By code point "Album/" (A=65) would precede "a.txt" (a=97); ignoring case, "a.txt" <
		// "album/" < "b.jpg".
		assertEquals(Arrays.asList("../=folder", "a.txt=file", "Album/=folder", "b.jpg=file"), rows());

		tap("Album/");
		assertEquals(new File(root, "Album").getPath(), path());
		// The folder's own files are listed, with "../" to go back.
		assertEquals(Arrays.asList("../=folder", "inner.jpg=file"), rows());

		tap("../");
		assertEquals(root.getPath(), path());
		// Going back rebuilds the same four rows.
		assertEquals(4, list.getCount());

		// Up to the file system's root, which has no "../" row.
		while (!path().equals("/"))
			tap("../");
		// At "/" there is no parent row.
		assertFalse(rows().contains("../=folder"));
	}

	@Test
	public void tappingAJpgOpensItInTheViewerAndOtherFilesDoNothing() throws Exception {
		// A folder sharing the photo's base name sorts after it by name but before it by path.
		open("b.JPG", "a.txt", "b/c.jpg");
		tap("a.txt");
		// Tapping a file that is not a photo starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());

		// The upper-case .JPG extension still opens, so the photo check ignores case.
		tap("b.JPG");
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(root, "b.JPG")), view.getData());
		// The viewer gets the file URI with a generic image type.
		assertEquals("image/*", view.getType());
	}

	@Test
	public void updateGalleryAsksForAScanAndToastsWhenTheScanEnds() throws Exception {
		open();
		screen.findViewById(R.id.btn_update_gallery).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// From Android 4.4 on, ACTION_MEDIA_MOUNTED is the system's own and a scan request stands in.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
		assertEquals(Uri.parse("file://" + root), sent.get(0).getData());
		assertEquals(screen.getString(R.string.op_media_mounted), ShadowToast.getTextOfLatestToast());

		screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(root)));
		shadowOf(Looper.getMainLooper()).idle();
		// The screen's receiver toasts once the scan-finished broadcast arrives.
		assertEquals("Scan complete.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpShowsTheFourStepsAndBackReturnsToTheMainScreen() throws Exception {
		open();
		screen.findViewById(R.id.btn_help).performClick();
		Intent help = shadowOf(screen).getNextStartedActivity();
		assertEquals(frm_help.class.getName(), help.getComponent().getClassName());

		frm_help steps = Robolectric.buildActivity(frm_help.class, help).setup().get();
		int[] views = { R.id.textView_step1, R.id.textView_step2, R.id.textView_step3, R.id.textView_step4 };
		int[] texts = { R.string.step1, R.string.step2, R.string.step3, R.string.step4 };
		// Each step view shows its matching step string.
		for (int i = 0; i < 4; i++)
			assertEquals(steps.getString(texts[i]), ((TextView) steps.findViewById(views[i])).getText().toString());

		steps.onBackPressed();
		assertTrue(steps.isFinishing());
		// Back from help only finishes help and leaves the main screen running, unlike the screens
		// that start the main screen again.
		assertFalse(screen.isFinishing());
	}
}
