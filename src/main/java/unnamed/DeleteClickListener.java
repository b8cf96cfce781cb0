package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.plex.forandroid.download.MainActivity;

/**
 * Holds the row position from bind time. The delete acts on that index in the activity's current
 * media array.
 */
class DeleteClickListener implements OnClickListener {

	final VideoListAdapter adapter;
	/** The position of the delete button within the list of button */
	private final int position;

	DeleteClickListener(final VideoListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		MainActivity.deleteMediaFile(adapter.activity, position);
	}
}
