/*
 * Ad listener that, whenever its d callback runs, lets the superclass handle it first and then
 * refreshes the activity's ad manager.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.plex.forandroid.download.MainActivity;

public class MainAdListener extends AdListener {
	
	final MainActivity activity;

	public MainAdListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void d() {
		super.d();
        MainActivity.getAdManager(activity).refresh();
	}
}
