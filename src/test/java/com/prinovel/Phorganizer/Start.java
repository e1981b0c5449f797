/*
 * Finds the launcher intent through the package manager and builds each screen from its intent's
 * component class. It idles one second between the two screens so the first one's delayed start
 * fires. Then it prints the version label, the path and each list row name.
 */
package com.prinovel.Phorganizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, not a test: starts the manifest's launcher activity under Robolectric, lets
 * its second pass, starts the screen it asks for and prints what both show. Run by the README's
 * start command; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.prinovel.Phorganizer");
		Activity first = open(launch);
		System.out.println(((TextView) first.findViewById(R.id.txt_version)).getText());
		// One second matches the splash delay; with less, no next activity is queued and the call
		// below fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity main = open(shadowOf(first).getNextStartedActivity());
		System.out.println(((TextView) main.findViewById(R.id.txt_path)).getText());
		ListView list = (ListView) main.findViewById(R.id.FileDirList);
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("  " + ((Map<?, ?>) list.getItemAtPosition(i)).get("name"));
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// Throws if the component names no Activity subclass.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
