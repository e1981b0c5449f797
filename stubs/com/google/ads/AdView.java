// Stand-in for the legacy ad SDK's banner view (no registry serves that SDK): it shows no ad,
// contacts nothing and, holding no children, measures empty so the screen keeps its room.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	/**
	 * Ignores adSize and adUnitId, which the real SDK view uses for the banner's size and ad unit.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
