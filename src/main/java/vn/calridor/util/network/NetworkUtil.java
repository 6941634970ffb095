package vn.calridor.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

public class NetworkUtil {

	public static boolean haveInternet(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info != null && info.isConnected();
	}

	public static boolean haveMobileNetwork(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * The text shown to the user for a failed request: a connection problem gets a plain message,
	 * anything else (such as the portal's own message) its own text.
	 */
	public static String getNetworkExceptionMsg(Exception e) {
		if (e instanceof IOException) {
			return "Không kết nối được máy chủ, vui lòng thử lại sau.";
		}
		return e.getMessage();
	}

	private static NetworkInfo getActiveNetwork(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (manager == null) ? null : manager.getActiveNetworkInfo();
	}
}
