/*
 * Drives NetworkAchievementAdapter against the portal server kept by PortalTestBase and checks
 * which listener callback each outcome reaches. A complete request gets onReceiveSuccess and is
 * recorded with its four fields. A blank user id gets the server's error text through
 * onReceiveFailure and nothing is recorded. A proxy port with nothing behind it gives code -1 with
 * no message, and an empty data element parses as false instead of blocking.
 */
package vn.calridor.util.achievement.manager.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.calridor.util.PortalTestBase;
import vn.calridor.util.httpclient.HttpEventListener;

/** Achievement: sendAchievement -> portal -> onReceiveSuccess / onReceiveFailure. */
public class NetworkAchievementAdapterTest extends PortalTestBase {
	private final Context app = RuntimeEnvironment.getApplication();
	private final HttpEventListener listener = mock(HttpEventListener.class);

	@Test
	public void achievementReachesPortalAndSuccessFollows() throws Exception {
		// Only user_id, title_type and title are passed here, yet product_id also reaches the
		// server, so the adapter fills that field in itself.
		new NetworkAchievementAdapter(listener).sendAchievement(app, "u7", 2, 5);
		await(listener);

		// The second argument is 1 on success; a portal error gives 0 and a failed connection -1,
		// as the next test shows.
		verify(listener).onReceiveSuccess(1, 1, "<data><success/></data>");
		Map<String, String> sent = server.received("/archive/achievement").get(0);
		assertEquals("chicken01", sent.get("product_id"));
		assertEquals("u7", sent.get("user_id"));
		assertEquals("2", sent.get("title_type"));
		assertEquals("5", sent.get("title"));
	}

	@Test
	public void errorReplyAndNoServerAreFailures() throws Exception {
		new NetworkAchievementAdapter(listener).sendAchievement(app, "", 2, 5);
		await(listener);
		verify(listener).onReceiveFailure(1, 0, "Thiếu tham số user_id");
		assertTrue(server.received("/archive/achievement").isEmpty());

		// Sends later HTTP traffic to a proxy port where nothing listens, so the request fails
		// before any reply exists.
		System.setProperty("http.proxyPort", "" + closedPort());
		HttpEventListener offline = mock(HttpEventListener.class);
		new NetworkAchievementAdapter(offline).sendAchievement(app, "u7", 2, 5);
		await(offline);
		verify(offline).onReceiveFailure(1, -1, null);

		// a reply with nothing inside <data> is a failure, not a hang
		NetworkAchievementAdapter adapter = new NetworkAchievementAdapter(listener);
		// The parse runs on a daemon thread with a five-second limit, so a parser that loops
		// forever fails the test by timeout instead of hanging the run; the daemon flag lets the
		// JVM exit with that thread still alive.
		FutureTask<Boolean> parse = new FutureTask<Boolean>(() -> adapter.getResultFromXml("<data></data>"));
		Thread parser = new Thread(parse);
		parser.setDaemon(true);
		parser.start();
		assertFalse(parse.get(5, TimeUnit.SECONDS));
	}
}
