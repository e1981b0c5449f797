// Stand-in for the legacy ad SDK's banner size: only the size the app asks for.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
