package vn.calridor.util.ads;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.calridor.util.ads.AdEventInterface.ErrorCode;

/**
 * Shows the ad view once its page is loaded (unless the view was hidden meanwhile), and reports a
 * failed page load to the view as CODE_UNSUCCESS.
 */
public class QplayAdWebViewClient extends WebViewClient {
	private QplayAdView mAdView;

	public QplayAdWebViewClient(QplayAdView adView) {
		mAdView = adView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mAdView.isCanShowView()) {
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		ErrorCode error = (errorCode == ERROR_TIMEOUT) ? ErrorCode.TIME_OUT : ErrorCode.NETWORK_ERROR;
		Message msg = mAdView.mHandler.obtainMessage(QplayAdView.CODE_UNSUCCESS, error);
		mAdView.mHandler.sendMessage(msg);
	}
}
