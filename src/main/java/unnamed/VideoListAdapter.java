/*
 * Adapter that shows the activity's media files as rows with a name, a video thumbnail and a
 * delete button, reading the shared array on every call instead of keeping its own copy.
 */
package unnamed;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.plex.forandroid.download.MainActivity;
import com.plex.forandroid.download.R;

public class VideoListAdapter extends BaseAdapter {

	final MainActivity activity;

	public VideoListAdapter(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list, so no rows show before any files are set.
		return MainActivity.getMediaFiles(activity) == null ? 0 : MainActivity.getMediaFiles(activity).length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		// Each row is inflated once and its views are cached in a holder stored as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.plex_video_item, null);
			holder = new VideoViewHolder(this);
			holder.title = convertView.findViewById(R.id.song_title);
			holder.deleteButton = convertView
					.findViewById(R.id.delete_song_btn);
			holder.thumbnail = convertView
					.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}

		holder.title.setText(MainActivity.getMediaFiles(activity)[position].getName());
		// A new listener is set on every bind, so a recycled row deletes the file at its current
		// position.
		holder.deleteButton.setOnClickListener(
				new DeleteClickListener(this, position));
		holder.thumbnail
				.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
								MainActivity.getMediaFiles(activity)[position].getPath(),
							MediaStore.Video.Thumbnails.MINI_KIND
							)
				);
		return convertView;
	}

}
