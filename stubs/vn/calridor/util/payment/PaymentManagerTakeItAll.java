package vn.calridor.util.payment;

import vn.calridor.util.qplayhighscore.IQplayHighScore;
import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;

/**
 * Stand-in for the carrier billing manager (paying for a score by SMS or by WAP charging), which
 * can't be had here. It sends nothing and answers unpaid: each send returns false and tells the
 * listener the score was not sent. It has no WAP charging unless a test's own call to
 * setHasWapCharging says so.
 */
public class PaymentManagerTakeItAll {
	private boolean mblnHasWapCharging = false;

	public boolean sendSMSScoreRAWQuestion(String content, QplayHighScoreUserInfo userInfo, IQplayHighScore event) {
		if (event != null) {
			event.onSendScoreFailure(userInfo, QplayHighScoreUserInfo.TYPE_SMS);
		}
		return false;
	}

	public boolean sendWapScoreRAWQuestion(String content, QplayHighScoreUserInfo userInfo, IQplayHighScore event) {
		if (event != null) {
			event.onSendScoreFailure(userInfo, QplayHighScoreUserInfo.TYPE_WAP_CHARGING);
		}
		return false;
	}

	public boolean hasWapCharging() {
		return mblnHasWapCharging;
	}

	/**
	 * For tests only.
	 */
	public void setHasWapCharging(boolean hasWapCharging) {
		mblnHasWapCharging = hasWapCharging;
	}
}
