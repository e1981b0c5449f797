// Stand-in for the legacy ad SDK's ad request: it carries nothing.
package com.google.ads;

public class AdRequest {
}
