package vn.calridor.util.qplayhighscore;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;
import static vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo.*;
import static vn.calridor.util.security.CalridorQplayLoginPreferenceManager.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.calridor.util.PortalTestBase;
import vn.calridor.util.httpclient.CustomHttpClient;
import vn.calridor.util.payment.PaymentManagerTakeItAll;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.RegisterIDInfo;

/**
 * Covers QplayHighScoreUserInfo end to end against the portal server of PortalTestBase: the send
 * question, login and registration from it, hashed score posts, the ranking page, guest posts with
 * client codes, logout, the SMS and WAP charging choices read from manifest meta-data, and the
 * score and name rules. newInfo builds each object with an empty login, one fixed registration
 * name and password and the shared payment manager. All login fields live in the preferences
 * reached by pref(), so what one object stores is seen by the next one created in the same test.
 */
public class QplayHighScoreUserInfoTest extends PortalTestBase {
	private IQplayHighScore event = mock(IQplayHighScore.class);
	private PaymentManagerTakeItAll payment = new PaymentManagerTakeItAll();

	private QplayHighScoreUserInfo newInfo() {
		return new QplayHighScoreUserInfo(activity, event, new LoginIDInfo(null, null),
				new RegisterIDInfo("an", "matkhau"), payment);
	}

	@Test
	public void newUserRegistersLogsInPostsAndSeesTheRanking() throws Exception {
		// A mocked boolean method returns false by default; it is set to true so the check before
		// sending lets the score through.
		when(event.onValidBeforeSendScore(any(), anyInt())).thenReturn(true);
		QplayHighScoreUserInfo info = newInfo();
		info.setScore(150);
		// true means the HTTP question dialog was shown, with the price text appended after the
		// score sentence.
		assertTrue(info.sendScoreRawQuestion("Giá 10.000 xu!"));
		AlertDialog question = latestAlert();
		assertEquals("Bạn có muốn gửi 150 điểm lên bảng xếp hạng không? Giá 10.000 xu!", message(question));

		// Neutral on the question opens the login dialog; there, neutral registers, answered by a
		// toast, and positive logs in, after which the question's message gains the account name
		// on a new line.
		question.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AlertDialog login = latestAlert();
		login.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		eventually(() -> assertNotNull(ShadowToast.getLatestToast()));
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		eventually(() -> assertTrue(message(question).toString().endsWith("\nTài khoản: an")));

		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Positive on the question posts the score; user_type 0 marks an account, as opposed to 1
		// for a client code.
		eventually(() -> verify(event).onSendScoreSuccess(info, TYPE_NETWORK));
		Map<String, String> post = server.received("/highscore/post").get(0);
		assertEquals("an|0|150|chicken01",
				post.get("user_name") + "|" + post.get("user_type") + "|" + post.get("score") + "|" + post.get("product_id"));
		// The intent data of getScoreWebActivity is the ranking link; fetching it shows the user's
		// own row in bold.
		String page = new CustomHttpClient(info.getScoreWebActivity().getData().toString())
				.request(CustomHttpClient.RequestMethod.GET);
		assertTrue(page, page.contains("<li><b>an: 150</b></li>"));

		// a token the portal did not give is refused with its message; the request leaves from a
		// background thread, with the main looper not running
		pref().saveValue(DATA_FIELD_TOKEN, "khac");
		info.postScore();
		// Polls up to 500 times at 10 ms for the second post, because no looper runs here and only
		// a request sent from a background thread can arrive.
		for (int i = 0; i < 500 && server.received("/highscore/post").size() < 2; i++)
			Thread.sleep(10);
		assertEquals(2, server.received("/highscore/post").size());
		eventually(() -> verify(event).onSendScoreFailure(info, TYPE_NETWORK));
		assertEquals("Có lỗi: Sai mã xác thực điểm", message(latestAlert()));
	}

	@Test
	public void postScoreNeedsLoginAndNetwork() throws Exception {
		newInfo().postScore();
		// Not logged in: postScore opens the login dialog instead of sending.
		assertEquals("Đăng nhập", shadowOf(latestAlert()).getTitle());

		// a value changed outside the library reads as not logged in
		pref().saveValue(DATA_FIELD_NAME, "an");
		pref().saveValue(DATA_FIELD_TOKEN, "t");
		assertTrue(newInfo().isLogin());
		// Writes the token straight into the preferences file named vn.calridor.util.qplaylogin,
		// outside CalridorQplayLoginPreferenceManager.
		activity.getSharedPreferences("vn.calridor.util.qplaylogin", Context.MODE_PRIVATE).edit()
				.putString(DATA_FIELD_TOKEN, "t2").commit();
		assertFalse(newInfo().isLogin());

		// With no active network, an alert with the network error title appears and nothing is
		// sent.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		newInfo().postScore();
		assertEquals("Lỗi kết nối mạng!", shadowOf(latestAlert()).getTitle());
		assertTrue(server.received("/highscore/post").isEmpty());
	}

	@Test
	public void postVirtualScoreGetsAClientCodeThenPostsAsType1() throws Exception {
		QplayHighScoreUserInfo info = newInfo();
		info.setScore(70);
		// A guest post first asks the portal for a client code and stores it as the virtual name
		// (Khach1 for the first code), then posts with user_type 1.
		info.postVirtualScore();
		eventually(() -> verify(event).onSendScoreSuccess(info, TYPE_NETWORK));
		assertEquals(1, server.received("/highscore/clientcode").size());
		assertEquals("Khach1", getVirtualName(activity));
		Map<String, String> post = server.received("/highscore/post").get(0);
		assertEquals("Khach1|1|70", post.get("user_name") + "|" + post.get("user_type") + "|" + post.get("score"));

		// the stored name and token post again, from the same object and from a new one
		info.setScore(90);
		info.postVirtualScore();
		eventually(() -> verify(event, times(2)).onSendScoreSuccess(info, TYPE_NETWORK));
		assertTrue(ranking().contains("<li><b>Khach1: 90</b></li>"));
		QplayHighScoreUserInfo again = newInfo();
		again.setScore(120);
		again.postVirtualScore();
		eventually(() -> verify(event).onSendScoreSuccess(again, TYPE_NETWORK));
		assertTrue(ranking().contains("<li><b>Khach1: 120</b></li>"));
		// Still only one client code request: later posts, even from a new object, reuse the
		// stored name and token.
		assertEquals(1, server.received("/highscore/clientcode").size());
	}

	/**
	 * Fetches the ranking as seen by Khach1 with user_type 1, so that row is the bold one.
	 */
	private static String ranking() throws Exception {
		return new CustomHttpClient(QplayHighScoreClient.getViewScoreLink("Khach1", "1", "chicken01", "1"))
				.request(CustomHttpClient.RequestMethod.GET);
	}

	@Test
	public void scoreViewShowsTheRankingPageAndCloses() throws Exception {
		pref().saveValue(DATA_FIELD_NAME, "an");
		pref().saveValue(DATA_FIELD_TOKEN, "t");
		String link = "http://social.portal.example/highscore/view?user_name=an&user_type=0&product_id=chicken01&channel_id=1";
		// getWebViewScore and the dialog of openScoreActivity load the same view link, built from
		// the stored name, type 0 and the product; the dialog's first child closes it.
		assertEquals(link, shadowOf(newInfo().getWebViewScore()).getLastLoadedUrl());
		newInfo().openScoreActivity();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(link, shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
		layout.getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutClearsTheAccountAndTellsTheListener() throws Exception {
		for (String field : new String[] { DATA_FIELD_NAME, DATA_FIELD_TOKEN, DATA_FIELD_PASSWORD, DATA_FIELD_VIRTUAL_NAME })
			pref().saveValue(field, "x");
		QplayHighScoreUserInfo info = newInfo();
		// logout asks first; only the positive button clears the four fields and reports
		// onLogoutSuccess with TYPE_NETWORK.
		info.logout();
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		for (String field : new String[] { DATA_FIELD_NAME, DATA_FIELD_TOKEN, DATA_FIELD_PASSWORD, DATA_FIELD_VIRTUAL_NAME })
			assertNull(field, pref().getStringValue(field, null));
		verify(event).onLogoutSuccess(info, TYPE_NETWORK);
		assertFalse(info.isLogin());
	}

	@Test
	public void sendScoreRawQuestionTriesSmsThenWapCharging() throws Exception {
		Bundle metaData = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		// SendBySMS set to true makes the send go by SMS; here that fails at once, returns false,
		// reports TYPE_SMS and shows no dialog.
		metaData.putString("vn.calridor.util.highscore.SendBySMS", "true");
		QplayHighScoreUserInfo info = newInfo();
		assertFalse(info.sendScoreRawQuestion("Giá 10.000 xu!"));
		verify(event).onSendScoreFailure(info, TYPE_SMS);
		assertNull(ShadowDialog.getLatestDialog());

		metaData.putString("vn.calridor.util.highscore.SendBySMS", "false");
		metaData.putString("vn.calridor.util.highscore.SendByWapCharging", "true");
		// WAP charging needs both the meta-data flag and a payment manager that reports it. The
		// subscriber number the portal returns is stored as the phone number, and the listener
		// then gets onSendScoreFailure with TYPE_WAP_CHARGING.
		payment.setHasWapCharging(true);
		server.setSubscriberNumber("0912345678");
		QplayHighScoreUserInfo wap = newInfo();
		assertTrue(wap.sendScoreRawQuestion("Giá 10.000 xu!"));
		eventually(() -> verify(event).onSendScoreFailure(wap, TYPE_WAP_CHARGING));
		assertEquals("0912345678", getPhoneNumber(activity));

		// no subscriber line: the portal refuses and the HTTP question follows at the price asked
		server.setSubscriberNumber(null);
		// When the number lookup is refused, the HTTP question opens with the price passed in this
		// call, not the earlier one.
		assertTrue(wap.sendScoreRawQuestion("Giá 5.000 xu!"));
		eventually(() -> assertEquals("Gửi điểm", shadowOf(latestAlert()).getTitle()));
		assertTrue(message(latestAlert()).toString().endsWith("Giá 5.000 xu!"));

		// no payment manager on a mobile network: neither SMS nor WAP, the HTTP question follows
		metaData.putString("vn.calridor.util.highscore.SendBySMS", "true");
		QplayHighScoreUserInfo none = new QplayHighScoreUserInfo(activity, event, new LoginIDInfo(null, null),
				new RegisterIDInfo("an", "matkhau"), null);
		assertTrue(none.sendScoreRawQuestion("Giá 1.000 xu!"));
		assertTrue(message(latestAlert()).toString().endsWith("Giá 1.000 xu!"));
	}

	@Test
	public void totalUserNameTakesEmailThenNameThenVirtualName() {
		// Email wins if not empty, then name, then virtual name; an empty email counts as absent,
		// and nothing stored gives null.
		assertNull(getTotalUserName(activity));
		pref().saveValue(DATA_FIELD_VIRTUAL_NAME, "Khach1");
		assertEquals("Khach1", getTotalUserName(activity));
		pref().saveValue(DATA_FIELD_NAME, "an");
		pref().saveValue(DATA_FIELD_EMAIL, "");
		assertEquals("an", getTotalUserName(activity));
		pref().saveValue(DATA_FIELD_EMAIL, "an@mail.vn");
		assertEquals("an@mail.vn", getTotalUserName(activity));
	}

	@Test
	public void scoreAndUserInfoRules() {
		QplayHighScoreUserInfo info = newInfo();
		// Numbers below 1 and blank strings read back as 1, for example -5 and 0 both give "1",
		// while the string "-5" comes back unchanged.
		info.setScore(-5);
		assertEquals("1", info.getScore());
		info.setScore(0L);
		assertEquals("1", info.getScore());
		info.setScore(" ");
		assertEquals("1", info.getScore());
		info.setScore("-5");
		assertEquals("-5", info.getScore());

		// prepareUserInfo reloads the name from preferences; names up to 100 characters pass, 101
		// fail, a name with a space fails, and a null product id fails too.
		assertFalse(info.validUserInfo());
		String[] names = { "an01", "an b", "a".repeat(100), "a".repeat(101) };
		boolean[] valid = { true, false, true, false };
		for (int i = 0; i < names.length; i++) {
			pref().saveValue(DATA_FIELD_NAME, names[i]);
			info.prepareUserInfo();
			assertEquals(names[i], valid[i], info.validUserInfo());
		}
		info.setProductID(null);
		assertFalse(info.validUserInfo());
	}
}
