// Stand-in for Google's ad service, which is not rebuilt here: the called members only.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
