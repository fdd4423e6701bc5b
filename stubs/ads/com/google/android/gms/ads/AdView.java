// Stand-in for Google's ad service, which is not rebuilt here: an empty banner view that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * This loads nothing, unlike the real AdView, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
