/* Stand-in for Google's ads library, which no registry here serves: a banner that shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No network: there is no ad to fetch. */
	public void loadAd(AdRequest request) {
	}
}
