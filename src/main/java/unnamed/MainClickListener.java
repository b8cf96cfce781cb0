/*
 * Click listener that passes every click to the activity's static main-button handler, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.plex.forandroid.download.MainActivity;

public class MainClickListener implements OnClickListener {

	final MainActivity activity;

	public MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.onMainButtonClick(activity);
	}
}
