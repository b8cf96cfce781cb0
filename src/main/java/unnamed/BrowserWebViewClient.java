package unnamed;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.plex.forandroid.download.MainActivity;

import java.net.URLConnection;

public final class BrowserWebViewClient extends WebViewClient {
	final MainActivity activity;
	
	public BrowserWebViewClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);

		// try download all audio, video and embedded audio and embedded video.
		try{
			// Errors below are only logged, so one bad resource URL does not stop the page
			// loading.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			if(extension != null) {
				// A dummy file name makes the MIME type depend on the extension alone; for
				// example, a URL ending in .mp4 is checked as placeholder.mp4.
				String mimeType = URLConnection.guessContentTypeFromName("placeholder." + extension);
				// YouTube URLs are excluded here and only get a toast. Every other video or audio
				// resource is checked off the UI thread before it is handled.
				if (mimeType != null && !url.contains("youtube.com") &&
						(mimeType.contains("video") || mimeType.contains("audio"))) {
					new MediaUrlCheckTask(activity).execute(url);
				}else if(url.contains("youtube.com")) {
					Toast.makeText(activity, "Can't download Video from Youtube!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// YouTube pages are replaced by a fixed page, so the URL field is updated only for other
		// sites.
		if (url != null && url.indexOf("youtube.com") >= 0 ) {
			view.loadUrl("http://m.vuclip.com/");
			super.onLoadResource(view, url);
		}else {
			activity.urlField.setText(view.getOriginalUrl());
		}
	}
	
	/**
	* Notify the host application that a page has started loading. This method
	* is called once for each main frame load so a page with iframes or
	* framesets will call onPageStarted one time for the main frame. This also
	* means that onPageStarted will not be called when the contents of an
	* embedded frame changes, i.e. clicking a link whose target is an iframe.
	*
	* @param view The WebView that is initiating the callback.
	* @param url The url to be loaded.
	* @param favicon The favicon for this page if it already exists in the database.
	*/
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Same redirect as in onPageFinished, so a YouTube page is left as soon as it starts
		// loading.
		if (url != null && url.indexOf("youtube.com") >= 0 ) {
			view.loadUrl("http://m.vuclip.com/");
			super.onLoadResource(view, url);
		}else {
			activity.urlField.setText(view.getOriginalUrl());
		}
	}

}
