/* Stand-in for Google's ads library, which no registry here serves: the ad service is not rebuilt. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
