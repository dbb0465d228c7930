/* Stand-in for Google's ads library, which no registry here serves: an interstitial that shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/** No network: the (empty) ad counts as loaded at once. */
	public void loadAd(AdRequest request) {
		if (mAdListener != null) {
			mAdListener.onAdLoaded();
		}
	}

	/**
	 * Unlike the library's, opens no screen.
	 */
	public void show() {
	}
}
