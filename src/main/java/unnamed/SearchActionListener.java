/*
 * Editor action listener that loads the entered URL when the keyboard's Go action fires and
 * ignores other actions.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.plex.forandroid.download.MainActivity;

public class SearchActionListener implements OnEditorActionListener {
	
	final MainActivity activity;
	
	public SearchActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			MainActivity.loadEnteredUrl(activity);
		}
		// Returning false marks the action as not consumed, so the editor still applies its
		// default handling.
		return false;
	}

}
