// Stand-in for the ads SDK's listener: no registry serves an ads SDK with this API, and an ad
// service is not rebuilt. The SDK calls d() on an ad event.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void d() {
	}
}
