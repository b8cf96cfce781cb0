/*
 * Opens a tapped list entry in any app that can view video, using the file at the same position in
 * the activity's media files.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.plex.forandroid.download.MainActivity;

public class VideoItemClickListener implements OnItemClickListener {
	
	final MainActivity activity;
	
	public VideoItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the current media array directly, so that array must match the rows
		// the list is showing.
		Uri video = Uri.fromFile(MainActivity.getMediaFiles(activity)[position]);
		Intent videoIntent = new Intent(Intent.ACTION_VIEW);
		videoIntent.setDataAndType(video, "video/*");
		videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(videoIntent);
	}

}
