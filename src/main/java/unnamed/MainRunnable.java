/*
 * Runnable that starts whatever the activity returns as its delayed task each time it runs.
 */
package unnamed;

import com.plex.forandroid.download.MainActivity;

public class MainRunnable implements Runnable {

	final MainActivity activity;

	public MainRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.getDelayedTask(activity).start();
	}
}
