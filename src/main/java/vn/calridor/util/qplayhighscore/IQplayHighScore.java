package vn.calridor.util.qplayhighscore;

/**
 * Told by QplayHighScoreUserInfo how the highscore flows end; type is one of its TYPE_* values.
 */
public interface IQplayHighScore {
	/**
	 * Asked when the user presses Send; false keeps the score from being sent.
	 */
	public boolean onValidBeforeSendScore(QplayHighScoreUserInfo userInfo, int type);

	public void onSendScoreSuccess(QplayHighScoreUserInfo userInfo, int type);

	public void onSendScoreFailure(QplayHighScoreUserInfo userInfo, int type);

	public void onSendScoreDeny(QplayHighScoreUserInfo userInfo, int type);

	public void onLogoutSuccess(QplayHighScoreUserInfo userInfo, int type);
}
