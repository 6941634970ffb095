package vn.calridor.util.qplaylogin;

/**
 * Told how a login ends. errorCode is ERROR_NONE on success, ERROR_REFUSED when the portal refused
 * (errorKey is its message) and ERROR_NETWORK when no answer came (error is the cause).
 */
public interface ILoginEvent {
	public static final int ERROR_NONE = 0;
	public static final int ERROR_REFUSED = 1;
	public static final int ERROR_NETWORK = 2;

	public void onLoginSuccess(QplayLoginRestClient service, String userName, String password,
			int errorCode, String errorKey, Exception error);

	public void onLoginFailure(QplayLoginRestClient client, String strEmail, String strPassword,
			int errorCode, String errorKey, Exception error);
}
