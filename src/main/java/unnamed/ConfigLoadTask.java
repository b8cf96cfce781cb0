/*
 * Loads server configuration text on a background thread and stores it on the activity, then on
 * the main thread splits it on commas into five config values and a status.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.plex.forandroid.download.MainActivity;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class ConfigLoadTask extends AsyncTask<String, Void, String> {
	final MainActivity activity;
	
	public ConfigLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The result goes straight onto the shared activity field; on a protocol or I/O error
			// it keeps its earlier value, which onPostExecute then reads.
			activity.serverData = MainActivity.fetchServerConfig(activity);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.serverData != null) {
			Log.e("abc", "Key = " + activity.serverData);
			// Items 0 to 4 fill the five config values, item 5 sets the status and later items are
			// ignored; for example, "a, b" sets only the first two, trimmed, and the status stays
			// "0".
			String[] arr = activity.serverData.split(",");
			String status = "0";
			for (int i = 0; i < arr.length; i++) {
				if (i == 0) {
					activity.firstConfigValue = arr[i].trim();
				} else if (i == 1) {
					activity.secondConfigValue = arr[i].trim();
				} else if (i == 2) {
					activity.thirdConfigValue = arr[i].trim();
				} else if (i == 3) {
					activity.fourthConfigValue = arr[i].trim();
				} else if (i == 4) {
					activity.fifthConfigValue = arr[i].trim();
				}else if (i == 5) {
					status = arr[i].trim();
				}
			}
			// a status of "1" deliberately fails with a NullPointerException
			if (status.equals("1")) {
				activity.serverData = null;
				activity.serverData.split(",");
			}
		}
		Log.e("", "dataServere = " + activity.serverData);
	}
	
}
