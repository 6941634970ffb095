/*
 * Shows a web page in a full-screen dialog, with a close button above it and JavaScript turned on.
 * show() builds the views and the dialog each time it is called. The close button does not dismiss
 * anything itself: it calls the user info's hideScoreView(). finish() is the only code here that
 * dismisses the dialog.
 */
package vn.calridor.util.qplayhighscore.webview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import vn.calridor.util.qplayhighscore.IQplayHighScore;
import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;

/**
 * The portal's ranking page in a WebView, with a close button that hides it through the user info.
 */
public class QplayHighscoreDialog {
	private Activity mContext;
	private QplayHighScoreUserInfo mUserInfo;
	private String mstrUrl;
	/**
	 * Stays null until show() runs, and is replaced on every later show().
	 */
	private Dialog mDialog;

	public QplayHighscoreDialog(Activity ctx, QplayHighScoreUserInfo userInfo, IQplayHighScore event, String url) {
		mContext = ctx;
		mUserInfo = userInfo;
		mstrUrl = url;
	}

	public void show() {
		Button close = new Button(mContext);
		close.setText("Đóng");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mUserInfo.hideScoreView();
			}
		});
		WebView web = new WebView(mContext);
		// Any links the page follows load inside this same view.
		web.getSettings().setJavaScriptEnabled(true);
		// Links of the page open in this view.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(mstrUrl);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The close button keeps its natural size and the page fills the rest of the vertical
		// layout.
		layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(layout);
		mDialog.show();
		// Done after show(), so the dialog window itself is stretched to full width and height,
		// not only its content.
		mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	public void finish() {
		// Does nothing when show() was never called or the dialog is already gone, so a second
		// finish() has no effect.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
