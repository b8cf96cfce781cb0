package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
 */
class VideoViewHolder {

	final VideoListAdapter adapter;
	
	VideoViewHolder(VideoListAdapter adapter) {
		this.adapter = adapter;
	}

	/** Thumbnail */
	ImageView thumbnail;
	/** Text view used to display the file's name */
	TextView title;
	/** Delete button used to delete the file */
	ImageButton deleteButton;

}
