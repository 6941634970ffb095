package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import vn.calridor.util.qplaylogin.QplayLoginRestClient;

/**
 * Asks whether to send the score at the given price. Send posts it (as the logged-in user, else
 * as a virtual user) when the listener allows; Login opens the login form over this question;
 * Cancel tells the listener the user declined.
 */
public class SendHighScoreDialog {
	private Activity mContext;
	private QplayHighScoreUserInfo mUserInfo;
	private String mstrPrice;
	private AlertDialog mDialog;

	public SendHighScoreDialog(Activity ctx, QplayHighScoreUserInfo userInfo, String price) {
		mContext = ctx;
		mUserInfo = userInfo;
		mstrPrice = price;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Gửi điểm");
		builder.setMessage(getQuestion());
		builder.setCancelable(false);
		builder.setPositiveButton("Gửi", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mUserInfo.isOkToSendScore()) {
					if (mUserInfo.isLogin())
						mUserInfo.postScore();
					else
						mUserInfo.postVirtualScore();
				}
			}
		});
		// Set on the button after show(), so the question stays open under the login form.
		builder.setNeutralButton("Đăng nhập", null);
		builder.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mUserInfo.onSendScoreDeny();
			}
		});
		mDialog = builder.create();
		mDialog.show();
		mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mUserInfo.showLoginView();
			}
		});
	}

	public void finish() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * The question now names the account the score will be sent as.
	 */
	public void onLoginSuccess(QplayLoginRestClient service, String userName, String password, int errorCode,
			String errorKey, Exception error) {
		if (mDialog != null) {
			mDialog.setMessage(getQuestion());
		}
	}

	private String getQuestion() {
		String question = "Bạn có muốn gửi " + mUserInfo.getScore() + " điểm lên bảng xếp hạng không? " + mstrPrice;
		if (mUserInfo.isLogin()) {
			question += "\nTài khoản: " + mUserInfo.getUserName();
		}
		return question;
	}
}
