/*
 * Checks the confirm dialog's two answers on a GameActivity that Robolectric builds without
 * running its lifecycle. The test calls confirm twice with the same mock, answering No and then
 * Yes. Each answer must reach only its matching callback.
 */
package com.ixvitec.gdx.game;

import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.icom.inf.ConfirmInterface;

/** Quitting on Android: confirm shows a yes/no dialog (the activity is built, not started: no EGL here). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void confirmDialogAnswersNoThenYes() {
		GameActivity activity=Robolectric.buildActivity(GameActivity.class).get();
		ConfirmInterface answer=mock(ConfirmInterface.class);
		activity.confirm(answer);
		press(DialogInterface.BUTTON_NEGATIVE);
		verify(answer).no();
		// This also proves that No did not trigger yes().
		verify(answer, never()).yes();
		// A second confirm opens a new dialog; press() always acts on the latest one.
		activity.confirm(answer);
		press(DialogInterface.BUTTON_POSITIVE);
		verify(answer).yes();
	}

	private void press(int button) {
		// Runs pending main-thread work so the dialog exists before it is read, and runs again
		// after the click so its callbacks have fired before verify.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
