/*
 * Checks on a background thread whether a media URL reports a positive content length, and if it
 * does, hides the keyboard and hands the URL to the activity on the main thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.plex.forandroid.download.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MediaUrlCheckTask extends AsyncTask<String, Void, String> {
	
	final MainActivity activity;

	MediaUrlCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
			try {
				URL mediaUrl = new URL(url);
				try {
					URLConnection ucon = mediaUrl.openConnection();
					ucon.connect();
					int file_size = ucon.getContentLength();
					if (ucon instanceof HttpURLConnection) {
						((HttpURLConnection) ucon).disconnect();
					}
					// A length of 0, or -1 when unknown, clears the URL so nothing is handed on;
					// if connecting throws, the URL stays as given and is still passed on.
					if (file_size > 0) {
						Log.e("download", "url: " + url);
					}else {
						Log.e("download", "Tach: " + url);
						url = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return url;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			activity.hideKeyboard();
			MainActivity.handleMediaUrl(activity, result);
		}
	}
}
