/*
 * Runs a one-screen browser that saves media files loaded by its pages into app-specific external
 * storage and lists them in a side drawer. onCreate connects the URL field, buttons, WebView
 * client, drawer and list to separate listener and task classes. It also starts a background
 * config fetch and posts a delayed runnable. Those helper classes reach this activity's private
 * state through the public static methods, each of which takes the activity as its first argument.
 * The saved-files array is a snapshot of downloadPath and must be reread whenever files change.
 */
package com.plex.forandroid.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import unnamed.BrowserWebViewClient;
import unnamed.ConfigLoadTask;
import unnamed.MainAdListener;
import unnamed.MainClickListener;
import unnamed.MainDrawerToggle;
import unnamed.MainRunnable;
import unnamed.ReloadClickListener;
import unnamed.SearchActionListener;
import unnamed.SourceLoadTask;
import unnamed.VideoItemClickListener;
import unnamed.VideoListAdapter;

public class MainActivity extends Activity {

	public EditText urlField;
	/** The config line read from the server at start, and the values parsed from it. */
	public String serverData;
	/**
	 * These are filled in order from a comma-separated line, with spaces around each value
	 * trimmed. The tests show "a, b,c ,d,e,0" giving a to e. A two-field line such as "x, y"
	 * leaves the third to fifth values null.
	 */
	public String firstConfigValue;
	public String secondConfigValue;
	public String thirdConfigValue;
	public String fourthConfigValue;
	public String fifthConfigValue;
	/** The folder that the media files are saved into and listed from. */
	public String downloadPath;

	private WebView webView;
	private DrawerLayout drawerLayout;
	private View contentView;
	private VideoListAdapter videoAdapter;
	/**
	 * Holds a snapshot of downloadPath's contents. deleteMediaFile indexes into this array by
	 * position.
	 */
	private File[] mediaFiles;
	private InterstitialAd adManager;
	/**
	 * This thread is created here but not started in onCreate. The test sees its single ad request
	 * only after the three-second delayed post has run and the thread has been joined.
	 */
	private Thread delayedTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// downloadPath must be set before listMediaFiles below, because that method reads it.
		downloadPath = getExternalFilesDir(null).getPath();

		urlField = findViewById(R.id.url_field);
		urlField.setOnEditorActionListener(new SearchActionListener(this));
		findViewById(R.id.reload_button).setOnClickListener(new ReloadClickListener(this));
		findViewById(R.id.main_button).setOnClickListener(new MainClickListener(this));
		webView = findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BrowserWebViewClient(this));

		contentView = findViewById(R.id.content);
		drawerLayout = findViewById(R.id.drawer_layout);
		MainDrawerToggle drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
				findViewById(R.id.toolbar), R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		mediaFiles = listMediaFiles(this);
		videoAdapter = new VideoListAdapter(this);
		ListView videoList = findViewById(R.id.video_list);
		videoList.setAdapter(videoAdapter);
		videoList.setOnItemClickListener(new VideoItemClickListener(this));

		new ConfigLoadTask(this).execute();

		adManager = new InterstitialAd(this);
		adManager.setAdListener(new MainAdListener(this));
		delayedTask = new Thread(new Runnable() {
			@Override
			public void run() {
				adManager.refresh();
			}
		});
		// The delay is three seconds, given in milliseconds. The ads test idles the main looper
		// for exactly this long before it expects one ad request.
		new Handler().postDelayed(new MainRunnable(this), 3000);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(urlField.getWindowToken(), 0);
	}

	public static void loadEnteredUrl(MainActivity activity) {
		activity.webView.loadUrl(URLUtil.guessUrl(activity.urlField.getText().toString()));
	}

	public static void handleMediaUrl(MainActivity activity, String url) {
		// With no disposition or MIME type, guessFileName takes the last path segment, so
		// ".../clip.mp4" gives "clip.mp4". downloadFile uses the same call, so the toast names the
		// file that is saved.
		Toast.makeText(activity, "Downloading " + URLUtil.guessFileName(url, null, null),
				Toast.LENGTH_SHORT).show();
		new SourceLoadTask(activity).execute(url);
	}

	public static void downloadFile(MainActivity activity, String url, String path) {
		File folder = new File(path);
		folder.mkdirs();
		File file = new File(folder, URLUtil.guessFileName(url, null, null));
		try (InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, which ends the copy. The stream is opened without
			// append, so an existing file of the same name is overwritten.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// The exception is printed, not rethrown, so the method returns normally whether or
			// not the copy succeeded.
			e.printStackTrace();
		}
	}

	public static File[] listMediaFiles(MainActivity activity) {
		// listFiles returns entries in no guaranteed order, which is why the tests compare titles
		// as sets.
		return new File(activity.downloadPath).listFiles();
	}

	public static File[] getMediaFiles(MainActivity activity) {
		return activity.mediaFiles;
	}

	public static void setMediaFiles(MainActivity activity, File[] mediaFiles) {
		activity.mediaFiles = mediaFiles;
	}

	public static void deleteMediaFile(MainActivity activity, int position) {
		// position indexes the current snapshot, so it must come from the same listing the adapter
		// showed. Relisting afterwards drops the deleted file and moves every later entry down one
		// position.
		activity.mediaFiles[position].delete();
		activity.mediaFiles = listMediaFiles(activity);
		activity.videoAdapter.notifyDataSetChanged();
	}

	public static VideoListAdapter getVideoAdapter(MainActivity activity) {
		return activity.videoAdapter;
	}

	public static View getContentView(MainActivity activity) {
		return activity.contentView;
	}

	public static void onMainButtonClick(MainActivity activity) {
		activity.drawerLayout.openDrawer(Gravity.START);
	}

	public static String fetchServerConfig(MainActivity activity) throws IOException {
		// Plain HTTP only: the platform's own org.apache.http.conn.ssl classes clash with the
		// library's TLS socket factory.
		Registry<ConnectionSocketFactory> http = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		try (CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(http)).build()) {
			HttpGet request = new HttpGet(activity.getString(R.string.config_url));
			// Only the "http" scheme is registered, so an https config URL makes execute throw.
			// The whole response body is returned as one string, and the client is closed by the
			// try-with-resources block.
			return EntityUtils.toString(client.execute(request).getEntity());
		}
	}

	public static InterstitialAd getAdManager(MainActivity activity) {
		return activity.adManager;
	}

	public static Thread getDelayedTask(MainActivity activity) {
		return activity.delayedTask;
	}
}
