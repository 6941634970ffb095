package vn.calridor.util.httpclient;

/**
 * Told how a request ended: type is the request's kind, status 1 on success, 0 for the server's
 * error (its message) and -1 when no answer came.
 */
public interface HttpEventListener {
	public void onReceiveSuccess(int type, int status, String result);

	public void onReceiveFailure(int type, int status, String message);
}
