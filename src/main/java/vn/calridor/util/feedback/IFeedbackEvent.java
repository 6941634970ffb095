package vn.calridor.util.feedback;

/**
 * Told how a feedback question ended: sent (the portal's reply), failed (its message, or null when
 * no answer came), denied, or the other (neutral) button.
 */
public interface IFeedbackEvent {
	public void onFeedbackSuccess(FeedbackCreating feedback, int status, String result);

	public void onFeedbackFailure(FeedbackCreating feedback, int status, String message);

	public void onFeedbackDeny(FeedbackCreating feedback, int status, String result);

	public void onFeedbackNeural(FeedbackCreating feedback, int status, String result);
}
