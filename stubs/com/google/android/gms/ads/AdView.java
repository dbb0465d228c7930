/* Stand-in for Google's ads library, which no registry here serves: a banner that shows nothing and, holding no ad, takes no room. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No network: there is no ad to fetch. */
	public void loadAd(AdRequest request) {
	}
}
