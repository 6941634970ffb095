/*
 * Exercises FeedbackCreating, through its question dialog and through its direct request call,
 * against the portal server of PortalTestBase, checking which IFeedbackEvent method each path
 * reaches. An empty text is refused with a toast and the question stays up. A sent text shows a
 * progress dialog, posts the content and closes both dialogs on success. The negative and neutral
 * buttons lead to onFeedbackDeny and onFeedbackNeural with code 0 and no message.
 */
package vn.calridor.util.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vn.calridor.util.PortalTestBase;

/** Feedback: question dialog -> portal -> IFeedbackEvent. */
public class FeedbackCreatingTest extends PortalTestBase {
	private final IFeedbackEvent event = mock(IFeedbackEvent.class);
	private FeedbackCreating feedback;

	@Before
	public void createFeedback() {
		feedback = new FeedbackCreating(activity, event);
	}

	/**
	 * Shows the question with fixed texts and returns it, read back as the latest alert dialog.
	 */
	private AlertDialog ask() {
		feedback.showFeedbackQuestion("Góp ý?", "Đang gửi...", "Gửi", "Không", "Góp ý", "Khác");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void emptyTextIsRefusedAndTextSentReachesPortal() throws Exception {
		AlertDialog question = ask();
		Button ok = question.getButton(AlertDialog.BUTTON_POSITIVE);
		ok.performClick();
		assertEquals("Bạn chưa nhập nội dung góp ý", ShadowToast.getTextOfLatestToast());
		assertTrue(question.isShowing());
		// The same dialog is still the latest one, so the refusal opened no new dialog.
		assertSame(question, ShadowAlertDialog.getLatestAlertDialog());

		((EditText) shadowOf(question).getView()).setText("Hay quá, nhưng màn 5 khó");
		ok.performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		await(event);

		verify(event).onFeedbackSuccess(feedback, 1, "<data><success/></data>");
		assertFalse(question.isShowing());
		assertFalse(progress.isShowing());
		Map<String, String> sent = server.received("/feedback/send").get(0);
		assertEquals("Hay quá, nhưng màn 5 khó", sent.get("content"));
		// product_id, feedback_type and app_version_name are filled in by FeedbackCreating, not by
		// the caller.
		assertEquals("com.ixvitec.gdx.game", sent.get("product_id"));
		assertEquals("1", sent.get("feedback_type"));
		assertEquals("1.0", sent.get("app_version_name"));
	}

	@Test
	public void failureReplyGivesFeedbackFailure() throws Exception {
		// request skips the dialog entirely; an empty content reaches the portal, and its
		// missing-field error arrives as onFeedbackFailure with code 0 and the error text.
		feedback.request("");
		await(event);
		verify(event).onFeedbackFailure(feedback, 0, "Thiếu tham số content");
	}

	@Test
	public void denyAndOtherButtonsGiveTheirCallbacks() {
		ask().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		verify(event).onFeedbackDeny(feedback, 0, null);

		ask().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		verify(event).onFeedbackNeural(feedback, 0, null);
	}
}
