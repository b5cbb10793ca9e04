/*
 * Runs Tools.downLoadPic against a local HTTP server that returns a PNG taken from the app's
 * resources, then against a closed port and an empty URL. The listener reports results
 * asynchronously and puts each outcome into a queue. The tests poll that queue with a timeout, so
 * a callback that never comes shows as null rather than a hang.
 */
package com.tortetro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	/**
	 * The callbacks fill this from whatever thread downLoadPic reports on, and the blocking queue
	 * lets the test thread wait for that answer.
	 */
	private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
	private final Tools.DownLoadPicCallbackListener listener = new Tools.DownLoadPicCallbackListener() {
		public void onDownLoadSuccess(String path, String filename) {
			// Path and filename are joined with no separator, so the suffix check in the first
			// test passes only if path ends with a slash.
			answers.add(path + filename);
		}

		public void onDownLoadFailure(String message) {
			answers.add("failure");
		}
	};
	private byte[] picture;
	private HttpServer server;
	private Activity activity;

	@Before
	public void servePicture() throws Exception {
		picture = Files.readAllBytes(Paths.get("src/main/res/drawable/float_icon1.png"));
		// Port 0 lets the system pick a free port, which the tests read back through getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", exchange -> {
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
		});
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downloadSavesThePictureUnderDownloadImages() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
		Tools.downLoadPic(activity, url, "banner.png", listener);

		String saved = answers.poll(10, TimeUnit.SECONDS);
		assertTrue(saved, saved.endsWith("/Download/Images/banner.png"));
		assertArrayEquals(picture, Files.readAllBytes(new File(saved).toPath()));
	}

	@Test
	public void failedAndEmptyUrls() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket at once gives a port with nothing listening, so
		// the download's connection is refused and onDownLoadFailure is expected.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Tools.downLoadPic(activity, "http://127.0.0.1:" + closedPort + "/pic.png", "x.png", listener);
		assertEquals("failure", answers.poll(10, TimeUnit.SECONDS));

		// An empty URL is rejected before any request is made: the only result is a log under the
		// tag "TAG", and the 200 ms poll confirms that neither callback runs.
		Tools.downLoadPic(activity, "", "x.png", listener);
		assertEquals("url is null", ShadowLog.getLogsForTag("TAG").get(0).msg);
		assertEquals(null, answers.poll(200, TimeUnit.MILLISECONDS));
	}
}
