/*
 * Sends one user feedback form to the portal. It fills the httpClient inherited from
 * NetworkAchievementAdapter with the form fields, then starts the inherited execute, which reports
 * back through the HttpEventListener given to the constructor.
 */
package vn.calridor.util.feedback;

import android.content.Context;

import vn.calridor.util.achievement.manager.network.NetworkAchievementAdapter;
import vn.calridor.util.httpclient.HttpEventListener;

/**
 * Sends a feedback to the portal with NetworkAchievementAdapter's task, handler and XML result;
 * its request type is 1.
 */
public class FeedbackAdapter extends NetworkAchievementAdapter {
	private static final String URL_FEEDBACK = "http://social.portal.example/feedback/send";

	public FeedbackAdapter(HttpEventListener listener) {
		super(listener);
	}

	public void sendFeedback(Context c, int feedbackType, String device, String osVersion, String productId,
			int appVersion, String appVersionName, String qplayId, String nickName, String sngId, String phone,
			String content) {
		// httpClient is shared by every request of this adapter, so the URL is set and old
		// parameters are cleared before the new fields go in.
		httpClient.setUrl(URL_FEEDBACK);
		httpClient.clearParam();

		// The "" + prefix turns the int into its decimal text, because the client only takes
		// String values.
		httpClient.addParam("feedback_type", "" + feedbackType);
		httpClient.addParam("device", device);
		httpClient.addParam("os_version", osVersion);
		httpClient.addParam("product_id", productId);
		httpClient.addParam("app_version", "" + appVersion);
		httpClient.addParam("app_version_name", appVersionName);
		httpClient.addParam("qplay_id", qplayId);
		httpClient.addParam("nick_name", nickName);
		httpClient.addParam("sng_id", sngId);
		httpClient.addParam("phone", phone);
		httpClient.addParam("content", content);

		// mType is set before execute, so the listener's type argument marks this result as a
		// feedback reply (1).
		mType = 1;
		execute();
	}
}
