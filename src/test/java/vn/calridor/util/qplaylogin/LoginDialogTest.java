package vn.calridor.util.qplaylogin;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static vn.calridor.util.security.CalridorQplayLoginPreferenceManager.*;

import android.app.AlertDialog;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vn.calridor.util.PortalTestBase;

/**
 * Drives LoginDialog against the portal server of PortalTestBase, where the neutral button
 * registers and the positive one logs in. A successful login reports onLoginSuccess with
 * ERROR_NONE, closes the dialog and stores the name, the password and a 32-character token. A
 * refusal reports ERROR_REFUSED with the portal's text, shows that text in an alert and keeps the
 * dialog open. A stopped server gives ERROR_NETWORK with an IOException.
 */
public class LoginDialogTest extends PortalTestBase {
	private ILoginEvent event = mock(ILoginEvent.class);

	@Test
	public void registerThenLogInStoresTheAccount() throws Exception {
		// With no login info, both buttons use the registration's name and password, which is why
		// the login below succeeds as an and matkhau.
		new LoginDialog(activity, null, new RegisterIDInfo("an", "matkhau"), event).show();
		AlertDialog dialog = latestAlert();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		eventually(() -> assertEquals("Đăng ký thành công, mời bạn đăng nhập!", ShadowToast.getTextOfLatestToast()));
		// Registering alone tells the listener nothing.
		verifyNoInteractions(event);

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		eventually(() -> verify(event).onLoginSuccess(any(QplayLoginRestClient.class), eq("an"), eq("matkhau"),
				eq(ILoginEvent.ERROR_NONE), isNull(), isNull()));
		assertFalse(dialog.isShowing());
		assertEquals("an", pref().getStringValue(DATA_FIELD_NAME, null));
		assertEquals("matkhau", pref().getStringValue(DATA_FIELD_PASSWORD, null));
		assertEquals(32, pref().getStringValue(DATA_FIELD_TOKEN, "").length());
	}

	@Test
	public void refusalsShowThePortalsMessage() throws Exception {
		// Registering the name directly, outside the dialog, makes the dialog's later registration
		// hit a taken name; a successful register returns null.
		assertNull(new QplayLoginRestClient().register(new RegisterIDInfo("an", "matkhau")));
		new LoginDialog(activity, new LoginIDInfo("an", "sai"), null, event).show();
		AlertDialog dialog = latestAlert();

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		eventually(() -> verify(event).onLoginFailure(any(QplayLoginRestClient.class), eq("an"), eq("sai"),
				eq(ILoginEvent.ERROR_REFUSED), eq("Sai tên đăng nhập hoặc mật khẩu"), isNull()));
		assertEquals("Sai tên đăng nhập hoặc mật khẩu", message(latestAlert()));
		assertTrue(dialog.isShowing());
		assertNull(pref().getStringValue(DATA_FIELD_NAME, null));

		// a taken name: the message only, the listener hears nothing of a registration
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		eventually(() -> assertEquals("Tên đăng nhập an đã tồn tại", message(latestAlert())));

		// Stopping the server makes the next login fail to connect.
		server.stop();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		eventually(() -> verify(event).onLoginFailure(any(QplayLoginRestClient.class), eq("an"), eq("sai"),
				eq(ILoginEvent.ERROR_NETWORK), isNull(), any(IOException.class)));
		assertEquals("Không kết nối được máy chủ, vui lòng thử lại sau.", message(latestAlert()));
		// Only the two login failures reached the listener; the taken-name registration called
		// nothing on it.
		verifyNoMoreInteractions(event);
	}
}
