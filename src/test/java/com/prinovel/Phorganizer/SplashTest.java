/*
 * Robolectric test for the splash screen. It shows the version label, then after a one-second
 * delay on the main looper it starts the main screen and finishes itself.
 */
package com.prinovel.Phorganizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void showsTheVersionThenOpensTheMainScreenAfterOneSecond() {
		splash screen = Robolectric.buildActivity(splash.class).setup().get();
		assertEquals("v1.0", ((TextView) screen.findViewById(R.id.txt_version)).getText().toString());

		// Nothing starts before the delay; peek leaves the queue untouched for the check below.
		assertNull(shadowOf(screen).peekNextStartedActivity());
		// Advancing the looper's clock by one second runs the delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Phorganizer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
