/*
 * Downloads the URL passed to execute into the activity's download path on a background thread,
 * and does nothing when the download ends.
 */
package unnamed;

import android.os.AsyncTask;

import com.plex.forandroid.download.MainActivity;

public class SourceLoadTask extends AsyncTask<String, Void, String> {
	
	final MainActivity activity;
	
	public SourceLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		MainActivity.downloadFile(activity, params[0], activity.downloadPath);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

	}
}
