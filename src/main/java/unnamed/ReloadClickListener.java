/*
 * Click listener that hides the soft keyboard and then loads whatever URL is currently entered in
 * the activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.plex.forandroid.download.MainActivity;

public class ReloadClickListener implements OnClickListener {
	
	final MainActivity activity;
	
	public ReloadClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		MainActivity.loadEnteredUrl(activity);
	}

}
