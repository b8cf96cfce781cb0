// Stand-in for the ads SDK's ad: it keeps its listener and only logs each ad request; no ad is
// fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		Log.i("ads", "ad request");
	}
}
