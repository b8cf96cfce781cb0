/*
 * Launches MainActivity under Robolectric and checks each user path end to end: browsing, saving
 * page media, listing, playing and deleting saved files, reading the server config, and requesting
 * ads. Work on worker threads is awaited by repeatedly idling the main looper until a condition
 * holds. HTTP requests are answered by a local HttpServer that reads from the served map, which a
 * test fills before the app makes its request. Drawer tests first write two files and then step
 * the drawer animation frame by frame. Because file order is not fixed, rows are identified by
 * their titles.
 */
package com.plex.forandroid.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.MainAdListener;

/** Drives the app from the launched activity; the test that launches it is also the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Holds response bodies keyed by request path. A test must add a path before the app requests
	 * it.
	 */
	private final Map<String, byte[]> served = new HashMap<>();

	private static MainActivity launch() {
		// setup() drives the activity through create, start, resume and visible. On return,
		// onCreate's listeners, tasks and delayed post are all in place.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Idles the main looper while tasks run on their worker threads, until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// The loop runs at most 500 rounds of 20 ms, about 10 seconds. If the condition still
		// fails after that, the final assert throws AssertionError.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			// Idling runs main-thread callbacks, such as task results, that a plain sleep would
			// leave queued.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Serves the map's bytes by path on 127.0.0.1; an empty body is sent with a zero length. */
	private HttpServer serve(int port) throws Exception {
		// Port 0 lets the system choose a free port, which callers read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().getPath());
			// For this server, a length of 0 means a chunked body of unknown length. An empty body
			// is therefore sent with -1, which means no body at all.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static ShadowWebView webView(MainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_view));
	}

	@Test
	public void launchShowsTheBrowserAndTheClosedDrawer() {
		MainActivity activity = launch();
		for (int id : new int[] {R.id.toolbar, R.id.url_field, R.id.reload_button, R.id.main_button}) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertNotNull(webView(activity).getWebViewClient());
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerVisible(activity.findViewById(R.id.video_list)));
	}

	@Test
	public void goKeyAndGoButtonLoadTheField() {
		MainActivity activity = launch();
		activity.urlField.setText("example.com");
		activity.urlField.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("http://example.com/", webView(activity).getLastLoadedUrl());

		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that the later assert proves the reload click hid it.
		keyboard.showSoftInput(activity.urlField, 0);
		activity.urlField.setText("http://example.org/a");
		activity.findViewById(R.id.reload_button).performClick();
		assertEquals("http://example.org/a", webView(activity).getLastLoadedUrl());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void pagesShowTheirUrlAndYoutubeIsReplaced() {
		MainActivity activity = launch();
		WebView view = activity.findViewById(R.id.web_view);
		// Makes the shadow WebView invoke the client's page callbacks on each load, which it does
		// not do by default. The URL field is expected to follow the loaded page.
		shadowOf(view).performSuccessfulPageLoadClientCallbacks();
		view.loadUrl("http://example.com/page");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://example.com/page", activity.urlField.getText().toString());

		view.loadUrl("https://m.youtube.com/watch?v=1");
		shadowOf(Looper.getMainLooper()).idle();
		// A YouTube page load is expected to be replaced by a load of m.vuclip.com.
		assertEquals("http://m.vuclip.com/", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void pageMediaOfKnownSizeIsSaved() throws Exception {
		byte[] clip = "not really a video".getBytes();
		served.put("/clip.mp4", clip);
		// This file is sent with no body, so its size is zero. The test expects it not to be
		// saved.
		served.put("/empty.mp3", new byte[0]);
		HttpServer server = serve(0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			MainActivity activity = launch();
			WebView view = activity.findViewById(R.id.web_view);
			WebViewClient client = webView(activity).getWebViewClient();
			// A YouTube media URL is expected to be refused with a toast rather than fetched.
			client.onLoadResource(view, "https://www.youtube.com/v.mp4");
			client.onLoadResource(view, base + "/empty.mp3");
			client.onLoadResource(view, base + "/clip.mp4");
			File saved = new File(activity.downloadPath, "clip.mp4");
			// The test waits for the full length because the copy runs off the main thread, and
			// the file grows while it is being written.
			await(() -> saved.length() == clip.length);
			assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
			// Only clip.mp4 may exist: neither the YouTube URL nor the empty file may leave a file
			// behind.
			assertArrayEquals(new String[] {"clip.mp4"}, new File(activity.downloadPath).list());
			assertTrue(ShadowToast.showedToast("Can't download Video from Youtube!"));
		} finally {
			server.stop(0);
		}
	}

	/** Saves the two files, then opens the drawer with the Downloads button, playing its frames. */
	private static ListView openDownloads(MainActivity activity) throws Exception {
		// These files are written after launch. The drawer shows them only if the listing is
		// reread by the time it opens.
		Files.write(new File(activity.downloadPath, "one.mp4").toPath(), new byte[1]);
		Files.write(new File(activity.downloadPath, "two.mp4").toPath(), new byte[1]);
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		activity.findViewById(R.id.main_button).performClick();
		// Steps up to 200 frames of 16 ms each. computeScroll advances the drawer's settle
		// animation, which idling the looper alone does not do.
		for (int i = 0; i < 200 && !drawer.isDrawerOpen(Gravity.START); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(R.id.video_list);
	}

	/**
	 * Collects the visible rows' titles as a set, because listFiles returns files in no fixed
	 * order.
	 */
	private static HashSet<String> titles(ListView list) {
		HashSet<String> titles = new HashSet<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.song_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void downloadsButtonListsTheSavedFiles() throws Exception {
		MainActivity activity = launch();
		ListView list = openDownloads(activity);
		assertEquals(new HashSet<>(Arrays.asList("one.mp4", "two.mp4")), titles(list));
		// While the drawer is open, the content view is expected to be dimmed to half opacity.
		assertEquals(0.5f, activity.findViewById(R.id.content).getAlpha(), 0.001f);
	}

	@Test
	public void rowTapPlaysItsFile() throws Exception {
		MainActivity activity = launch();
		ListView list = openDownloads(activity);
		View row = list.getChildAt(1);
		// Row 1 is checked against its own displayed title rather than a fixed file name, because
		// row order is not fixed.
		list.performItemClick(row, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		String title = ((TextView) row.findViewById(R.id.song_title)).getText().toString();
		assertEquals(Uri.fromFile(new File(activity.downloadPath, title)), intent.getData());
	}

	@Test
	public void deleteButtonRemovesOnlyItsFile() throws Exception {
		MainActivity activity = launch();
		ListView list = openDownloads(activity);
		View row = list.getChildAt(0);
		String deleted = ((TextView) row.findViewById(R.id.song_title)).getText().toString();
		row.findViewById(R.id.delete_song_btn).performClick();
		// Runs any posted list refresh before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(activity.downloadPath, deleted).exists());
		HashSet<String> rest = new HashSet<>(Arrays.asList("one.mp4", "two.mp4"));
		rest.remove(deleted);
		assertEquals(rest, titles(list));
	}

	@Test
	public void configLineFillsTheValuesAndStatusOneEndsTheApp() throws Exception {
		// Uses a fixed port, unlike the free port in the other test, because the app reads its
		// config URL from resources rather than from the test.
		HttpServer server = serve(8765);
		try {
			served.put("/config.txt", "a, b,c ,d,e,0\n".getBytes());
			MainActivity activity = launch();
			// The fifth value is awaited because it is the last one set for a full line.
			await(() -> activity.fifthConfigValue != null);
			assertArrayEquals(new String[] {"a", "b", "c", "d", "e"}, new String[] {activity.firstConfigValue,
					activity.secondConfigValue, activity.thirdConfigValue, activity.fourthConfigValue,
					activity.fifthConfigValue});

			served.put("/config.txt", "x, y".getBytes());
			MainActivity shorter = launch();
			await(() -> shorter.secondConfigValue != null);
			assertEquals("y", shorter.secondConfigValue);
			// With only two fields, the remaining values stay null.
			assertNull(shorter.thirdConfigValue);

			served.put("/config.txt", "a,b,c,d,e,1".getBytes());
			// A sixth field of 1 is expected to end the app. This shows up as a
			// NullPointerException thrown by launch or while the looper is idled. await(() ->
			// false) keeps idling until that exception occurs.
			assertThrows(NullPointerException.class, () -> {
				launch();
				await(() -> false);
			});
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void adsAreRequestedAfterTheDelayAndOnEachEvent() throws Exception {
		MainActivity activity = launch();
		// Runs the three-second delayed post. Joining then waits for the delayed thread's ad
		// request to be logged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity.getDelayedTask(activity).join();
		assertEquals(1, ShadowLog.getLogsForTag("ads").size());
		// Each ad event delivered through d() is expected to log one more ad request.
		new MainAdListener(activity).d();
		assertEquals(2, ShadowLog.getLogsForTag("ads").size());
	}
}
