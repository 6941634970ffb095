package vn.calridor.util;

import static org.mockito.Mockito.mockingDetails;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;

import portal.PortalServer;

/** The portal stand-in in-process, reached through the proxy settings as the app reaches it. */
public abstract class PortalCase {
	protected PortalServer server;

	@Before
	public void startPortal() throws IOException {
		server = new PortalServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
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
}
