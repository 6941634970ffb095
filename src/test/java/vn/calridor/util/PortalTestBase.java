package vn.calridor.util;

import static org.mockito.Mockito.mockingDetails;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalServer;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;

/** The portal stand-in in-process, reached as the HTTP proxy, and an activity to show dialogs on. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
	protected PortalServer server;
	protected Activity activity;

	@Before
	public void startPortal() throws Exception {
		server = new PortalServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopPortal() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	protected static int closedPort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	/** Runs the main looper until the mock is called (the request runs in the background), at most 5 s. */
	protected static void await(Object mock) throws InterruptedException {
		for (int i = 0; i < 500 && mockingDetails(mock).getInvocations().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	protected CalridorQplayLoginPreferenceManager pref() {
		return CalridorQplayLoginPreferenceManager.getCalridorPreference(activity);
	}

	protected static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static CharSequence message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage();
	}

	/** Runs the main looper until the check passes (background work included), up to 5 s. */
	protected static void eventually(Runnable check) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				check.run();
				return;
			} catch (AssertionError e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
			Thread.sleep(10);
		}
	}
}
