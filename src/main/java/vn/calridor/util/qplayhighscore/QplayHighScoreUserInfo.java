/*
 * Holds the current player's identity (account name, token, virtual client code and phone number)
 * from the login preference store, and uses it to post scores and open ranking pages. Posting runs
 * through PostVirtualScoreTask, which calls doPostVirtualScore: a logged-in player posts under the
 * account name with user type "0"; anyone else posts under a virtual client code, fetched once and
 * saved, with type "1". Each post is signed by a SHA value from SecurityHighscoreManager. Asking
 * to send a score picks SMS, wap charging or an HTTP dialog from CalridorLoadParam. The wap path
 * and the login dialog answer later through the HttpEventListener and ILoginEvent callbacks. Most
 * entry points call prepareUserInfo first, so the shared fields are reloaded from preferences
 * before use.
 */
package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.payment.PaymentManagerTakeItAll;
import vn.calridor.util.qplayhighscore.webview.QplayHighscoreDialog;
import vn.calridor.util.qplaylogin.ILoginEvent;
import vn.calridor.util.qplaylogin.LoginDialog;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.QplayLoginRestClient;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.SecurityHighscoreManager;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.wapcharging.WapChargingAdapter;

/**
 * <b>QplayHighScoreUserInfo</b>
 * <b>Description</b> Android \u0111\u1ecba ch\u1ec9 l\u01b0u th\u00f4ng tin User
 * 
 */
public class QplayHighScoreUserInfo implements HttpEventListener, ILoginEvent{

	/**
	 * Channel codes passed with every IQplayHighScore callback; the calls made in this class all
	 * pass TYPE_NETWORK.
	 */
	public static final int TYPE_NETWORK = 2;
	public static final int TYPE_SMS = 1;
	public static final int TYPE_WAP_CHARGING = 3;

	/**
	 * Created on first need by prepareUserInfo or doLogout; the constructor calls prepareUserInfo,
	 * so it is set once an instance exists.
	 */
	private CalridorQplayLoginPreferenceManager preference;
	private CalridorLoadParam loadParam;
	private RegisterIDInfo mRegisterIDInfo;
	private Activity mContext;
	private IQplayHighScore mEvent;
	private PaymentManagerTakeItAll mPaymentManager;

	/**
	 * Price text from the last send request; onReceiveFailure reuses it when it falls back to the
	 * HTTP dialog.
	 */
	private String mstrPrice = "Gi\u00E1 10.000 xu!";
	private String mstrUserName = null;
	/**
	 * Identity used when no account is logged in; it is loaded from preferences or fetched from
	 * the server in doPostVirtualScore.
	 */
	private String mstrVirtualUserName = null;
	/**
	 * Score as a decimal string; the setters and getScore replace null, blank or "0" with "1".
	 */
	private String mstrScore = null;
	/**
	 * Replaced in the constructor by the channel from CalridorLoadParam.
	 */
	private String mstrChannelID = "1";
	private String mstrUserPassword = null;
	private String mstrUserSHA = null;
	private String mstrUserToken = null;
	private String mstrProductID = null;
	/**
	 * Filled by the wap phone-number lookup in onReceiveSuccess and cleared by
	 * sendScoreRawQuestionHandler; when it is set and no one is logged in, openScoreActivity sends
	 * it with user type "3".
	 */
	private String mstrPhoneNumber = null;

	private LoginIDInfo mLoginIDInfo;
	private AlertDialog mHighscoreDialog = null;

	private QplayHighscoreDialog mHighscoreLayout;
	private SendHighScoreDialog mSendHighScoreLayout;

	private ProgressDialog mProgressDialog;
	private SecurityHighscoreManager security;
	
	/**
	 * True only while a wap phone-number lookup is running; both HttpEventListener callbacks reset
	 * it.
	 */
	protected boolean mIsWebChecking = false;

	/**
	 * contructor cua lop
	 * 
	 * @param ctx
	 * @param event
	 * @param loginInfo
	 * @param registerInfo
	 * @param payment
	 */
	public QplayHighScoreUserInfo(Activity ctx, IQplayHighScore event,
			LoginIDInfo loginInfo, RegisterIDInfo registerInfo, PaymentManagerTakeItAll payment) {
		mContext = ctx;
		mEvent = event;
		mLoginIDInfo = loginInfo;
		mRegisterIDInfo = registerInfo;
		mPaymentManager = payment;

		// mContext must already be assigned here, because prepareUserInfo opens the preference
		// store with it.
		prepareUserInfo();
		loadParam = new CalridorLoadParam(ctx);
		// The product ID feeds every SHA signature and ranking link; setProductID can replace it
		// later.
		mstrProductID = loadParam.getItemProductID();
		mstrChannelID = loadParam.getChannelID();
	}

	/**
	 * prepare handle for login action
	 * 
	 * @return
	 */
	public boolean prepareUserInfoLogin() {
		// Reloads from preferences, so a login completed since the last read is seen.
		prepareUserInfo();
		boolean ok = true;
		if (!isLogin()) {
			// Returns false right after the dialog opens; the login result comes later through
			// onLoginSuccess, so callers simply stop and leave the user to retry.
			showLoginView();
			ok = false;
		}

		return ok;
	}

	/**
	 * show view of login
	 */
	public void showLoginView() {
		// Passes this instance as the ILoginEvent listener, so onLoginSuccess and onLoginFailure
		// below receive the outcome.
		LoginDialog view = new LoginDialog(mContext, this.mLoginIDInfo,
				this.mRegisterIDInfo, this);
		view.show();
	}

	/**
	 * get user name.
	 */
	public static String getUserName(Context ctx){
		// Works without an instance; a missing value and a value that fails its checksum both give
		// null.
		String result = null;
		CalridorQplayLoginPreferenceManager calridorPreference = CalridorQplayLoginPreferenceManager.getCalridorPreference(ctx);
		try {
			result = calridorPreference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, null);
		} catch (InvalidChecksumException e) {}
		return result;
	}
	
	/**
	 * get SngId.
	 */
	public static String getSngId(Context ctx){
		// Same lookup as getUserName, for the SNG id field; null when it is missing or fails its
		// checksum.
		String result = null;
		CalridorQplayLoginPreferenceManager calridorPreference = CalridorQplayLoginPreferenceManager.getCalridorPreference(ctx);
		try {
			result = calridorPreference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, null);
		} catch (InvalidChecksumException e) {}
		return result;
	}
	
	/**
	 * get phone number.
	 */
	public static String getPhoneNumber(Context ctx){
		// Stored phone number, written by onReceiveSuccess after a wap lookup; null when absent or
		// it fails its checksum.
		String result = null;
		CalridorQplayLoginPreferenceManager calridorPreference = CalridorQplayLoginPreferenceManager.getCalridorPreference(ctx);
		try {
			result = calridorPreference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, null);
		} catch (InvalidChecksumException e) {}
		return result;
	}
	
	/**
	 * Stored virtual client code, as saved by doPostVirtualScore; null when absent or it fails its
	 * checksum.
	 */
	public static String getVirtualName(Context ctx){
		String result = null;
		CalridorQplayLoginPreferenceManager calridorPreference = CalridorQplayLoginPreferenceManager.getCalridorPreference(ctx);
		try {
			result = calridorPreference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, null);
		} catch (InvalidChecksumException e) {}
		return result;
	}

	/**
	 * Reads the same preference field as getPhoneNumber.
	 */
	public static String getUserPhoneNumber(Context context){
		String result = null;
		CalridorQplayLoginPreferenceManager calridorPreference = CalridorQplayLoginPreferenceManager.getCalridorPreference(context);
		try {
			result = calridorPreference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, null);
		} catch (InvalidChecksumException e) {}
		return result;
	}
	
	/**
	 * get total user name: email, then name, then virtual name
	 */
	public static String getTotalUserName(Context ctx) {
		// Each later field is read only while the result is still null or "", so email "" plus
		// name "abc" gives "abc". Any exception from a read counts as a missing value.
		String strUserName = null;
		CalridorQplayLoginPreferenceManager preference = CalridorQplayLoginPreferenceManager.getCalridorPreference(ctx);
		try {
			strUserName = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_EMAIL, null);
		}catch (Exception e) {}
		
		try {
			if(strUserName==null || "".equals(strUserName)){
				strUserName = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, null);
			}
		}catch (Exception e) {}
		
		try {
			if(strUserName==null || "".equals(strUserName)){
				strUserName = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, null);
			}
		}catch (Exception e) {}
		// An empty final result is reported as null, so callers need one check.
		if("".equals(strUserName)){
			strUserName = null;
		}
		return strUserName;
	}
	
	/**
	 * prepareUserInfo
	 */
	public void prepareUserInfo() {
		// Created lazily here because doLogout can also create the preference store first.
		if(preference == null)
			preference = CalridorQplayLoginPreferenceManager.getCalridorPreference(mContext);
		if(security == null)
			security = new SecurityHighscoreManager();
		
		// Defaults are "" rather than null, so isLogin treats missing values as blank. If any read
		// throws, all three fields are reset to "" together, so values from a half-finished read
		// are never mixed.
		try {
			mstrUserName = preference.getStringValue(
					CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, "");
			mstrUserToken = preference.getStringValue(
					CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, "");
			mstrVirtualUserName = preference.getStringValue(
					CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, "");

		} catch (Exception e) {
			mstrUserName = "";
			mstrUserToken = "";
			mstrVirtualUserName = "";
		}
	}

	/**
	 * setter mstrScore
	 * 
	 * @param score
	 *            the mstrScore to set
	 */
	public void setScore(int score) {
		// Non-positive scores are clamped: -5 or 0 becomes "1", and 42 becomes "42".
		if (score <= 0)
			score = 1;
		this.mstrScore = "" + score;
	}

	/**
	 * setter mstrScore
	 * 
	 * @param score
	 *            the mstrScore to set
	 */
	public void setScore(long score) {
		// Same clamping as the int overload.
		if (score <= 0)
			score = 1;
		this.mstrScore = "" + score;
	}

	/**
	 * The text is stored unparsed: " 0 " becomes "1", but "-3" or "abc" is kept as is.
	 */
	public void setScore(String score) {
		this.mstrScore = score;
		if (this.mstrScore == null || "".equals(this.mstrScore.trim())
				|| "0".equals(this.mstrScore.trim()))
			this.mstrScore = "1";
	}
	
	/**
	 * getter mstrScore
	 * 
	 * @return Score (String)
	 */
	public String getScore() {
		// Normalises the field itself as well as the returned value, so later posts read the same
		// "1".
		if (this.mstrScore == null || "".equals(this.mstrScore.trim())
				|| "0".equals(this.mstrScore.trim()))
			this.mstrScore = "1";
		return this.mstrScore;
	}

	/**
	 * setter mstrProductID
	 * 
	 * @param productID
	 *            the mstrProductID to set
	 */
	public void setProductID(String productID) {
		this.mstrProductID = productID;
	}

	/**
	 * getter mstrUserName
	 * 
	 * @return the user name, or "" if none
	 */
	public String getUserName() {
		// Gives "" after doLogout, which sets the field to null.
		return (mstrUserName == null) ? "" : mstrUserName;
	}

	public String getUserToken() {
		return (mstrUserToken == null) ? "" : mstrUserToken;
	}

	
	public String getUserPassword() {
		return (mstrUserPassword == null) ? "" : mstrUserPassword;
	}
	
	/**
	 * Accepts a non-empty alphanumeric user name of at most 100 characters
	 * when a product ID is set.
	 */
	public boolean validUserInfo() {
		boolean boolUsername = false;
		if (mstrUserName != null && mstrProductID != null
				&& !mstrUserName.equals("") && mstrUserName.length() <= 100) {
			// The empty string is already rejected above, so this requires one or more ASCII
			// letters or digits; "user_1" fails on the underscore.
			Pattern pattern = Pattern.compile("^[A-Za-z0-9]*$");
			Matcher matcher = pattern.matcher(mstrUserName);
			if (matcher.matches()) {
				boolUsername = true;
			}
		}
		return boolUsername;
	}

	/**
	 * start highscore task when post score
	 */
	public void postScore() {
		// When offline, only the settings prompt is shown. When not logged in, only the login
		// dialog is shown, and nothing is posted.
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
		} else {
			if(prepareUserInfoLogin()){
				// The progress dialog must exist before the task starts, because onPostExecute
				// releases it on both outcomes.
				initProgressDialog();
				mProgressDialog.show();
				// Logged in, the task posts through doPostScore in the background.
				new PostVirtualScoreTask().execute();
			}
		}
	}

	/**
	 * start highscore task when post virtual score
	 */
	public void postVirtualScore() {
		// No login is required here; a player without an account is posted under the virtual
		// client code.
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
		} else {
			prepareUserInfo();
			initProgressDialog();
			mProgressDialog.show();
			new PostVirtualScoreTask().execute();
		}
	}

	/**
	 * \u0111\u1ecba ch\u1ec9 hi\u1ec7n th\u1ecb th\u00f4ng b\u00e1o th\u1ef1c hi\u1ec7n k\u1ebft n\u1ed1i m\u1ea1ng
	 */
	public void showNetworkMesagess() {
		// The prompt cannot be dismissed with Back: "positive" opens the Wi-Fi settings screen and
		// "negative" only closes it.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setTitle("Lỗi kết nối mạng!");
		alt_bld.setMessage("Bạn phải mở kết nối mạng!!!")
				.setCancelable(false)
				.setPositiveButton("Đồng ý",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Open Setting
								mContext.startActivity(new Intent(
										Settings.ACTION_WIFI_SETTINGS));
							}
						})
				.setNegativeButton("Không",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel alertbox
								dialog.cancel();
							}
						});
		alt_bld.show();
	}

	/**
	 * post score to server
	 * @throws Exception
	 */
	public String doPostScore() throws Exception {
		// A null result means success to every caller; any string, including "NOT_LOGIN", is
		// turned into a failure by them. A non-null name without a valid token throws instead.
		String result = null;
		if (mstrUserName == null)
			result =  "NOT_LOGIN";
		else if(isLogin()){
			// The signature covers name, score, product ID and token, so each of these must be
			// loaded before posting.
			mstrUserSHA = security.getSHAHighscore(mstrUserName,
					mstrScore, mstrProductID, mstrUserToken);
			// "0" marks the post as coming from an account user.
			result = QplayHighScoreClient.doPostScore(mstrUserName, "0", mstrScore,
					mstrProductID, mstrUserSHA);
		}else{
			throw new Exception("Lỗi đăng nhập!");
		}
		
		return result;
	}


	/**
	 * post score to server for a virtual user
	 * @throws Exception
	 */
	public String doPostVirtualScore() throws Exception {
		String result = null;
		// Logged-in players always go through the account path.
		if(isLogin()){
			result =  doPostScore();
		}else{
			if (mstrVirtualUserName == null
					|| "".equals(mstrVirtualUserName.trim())) {
				// Without a stored virtual name, a new client code and token are fetched and
				// saved to preferences.
				QplayHighScoreGetClientCodeXMLHandler handler = QplayHighScoreClient
						.getNewClientCode();
				mstrVirtualUserName = handler.getClientCode();
				mstrUserToken = handler.getToken();
				// A blank code is not saved, so the next call asks the server again; this post
				// still goes ahead with the blank code.
				if (mstrVirtualUserName != null
						&& !mstrVirtualUserName.trim().equals("")) {
					preference
							.saveValue(
									CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME,
									mstrVirtualUserName);
					preference.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, mstrUserToken);
				}
			}
			mstrUserSHA = security.getSHAHighscore(mstrVirtualUserName,
					mstrScore, mstrProductID, mstrUserToken);
			// "1" marks the post as coming from a virtual user.
			result = QplayHighScoreClient.doPostScore(mstrVirtualUserName, "1",
					mstrScore, mstrProductID, mstrUserSHA);
		}
			
		return result;
	}

	/**
	 * create thread for post score with key in server
	 */
	private Thread createPostScoreThread() {
		// The thread does no posting itself; it only wakes mHandlerPostScore, so doPostScore runs
		// on that handler's thread.
		return new Thread(new Runnable() {
			public void run() {
				mHandlerPostScore.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * handle for event : post send to sever
	 */
	private Handler mHandlerPostScore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String result = doPostScore();
				if (result != null)
					throw new Exception(result);
			} catch (Exception exp) {
				releaseProgressDialog();
				AlertDialog.Builder alertBox = new AlertDialog.Builder(mContext);
				alertBox.setMessage("Có lỗi: "
						+ NetworkUtil.getNetworkExceptionMsg(exp));
				alertBox.setNegativeButton("OK", null);
				alertBox.show();
				if (mEvent != null) {
					mEvent.onSendScoreFailure(QplayHighScoreUserInfo.this,
							TYPE_NETWORK);
				}
				return;
			}
			releaseProgressDialog();
			if (mEvent != null) {
				mEvent.onSendScoreSuccess(QplayHighScoreUserInfo.this,
						TYPE_NETWORK);
			}
		}
	};

	/**
	 * handle for event : post virtual score to sever
	 */
	private Handler mHandlerPostVirtualScore = new Handler() {
		// Same flow as mHandlerPostScore, but it posts through doPostVirtualScore and on success
		// also closes the highscore dialog and the send-score view.
		@Override
		public void handleMessage(Message msg) {
			try {
				String result = doPostVirtualScore();
				if (result != null)
					throw new Exception(result);
			} catch (Exception exp) {
				releaseProgressDialog();
				AlertDialog.Builder alertBox = new AlertDialog.Builder(mContext);
				alertBox.setMessage("Có lỗi: "
						+ NetworkUtil.getNetworkExceptionMsg(exp));
				alertBox.setNegativeButton("OK", null);
				alertBox.show();
				if (mEvent != null) {
					mEvent.onSendScoreFailure(QplayHighScoreUserInfo.this,
							TYPE_NETWORK);
				}
				return;
			}
			releaseProgressDialog();
			if (mHighscoreDialog != null && mHighscoreDialog.isShowing()) {
				mHighscoreDialog.dismiss();
			}
			hideSendScoreView();
			if (mEvent != null) {
				mEvent.onSendScoreSuccess(QplayHighScoreUserInfo.this,
						TYPE_NETWORK);
			}
		}
	};

	/**
	 * <b> initProgressDialog initial for Progress Bar </b><br>
	 * <b> Description:</b><br>
	 * 
	 */
	protected void initProgressDialog() {
		// Releases any earlier dialog first, so replacing it never leaves an orphan on screen.
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);

		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");

		// Back is already blocked by setCancelable(false); this also consumes the first Search
		// press (repeat count 0). Any other key is left to default handling.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// swallow the first search key press
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * <b> releaseProgressDialog release progress dialog </b><br>
	 * <b> Description:</b><br>
	 * 
	 */
	protected void releaseProgressDialog() {
		// Can be called more than once; after the first call the field is null and later calls do
		// nothing.
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}

	/**
	 * open webview of view score
	 * @throws UnsupportedEncodingException 
	 */
	public void openScoreWebActivity() throws UnsupportedEncodingException{
		// A null intent means a network or login dialog has already been shown instead.
		Intent intent = getScoreWebActivity();
		if(intent!=null)
			mContext.startActivity(intent);
	}
	
	/**
	 * get webview view score activity
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public Intent getScoreWebActivity() throws UnsupportedEncodingException{
		Intent intent = null;
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
		} else if(prepareUserInfoLogin()){
			// User type "0" sends the account name and "1" sends the virtual code, and the ranking
			// link is built from that pair.
			String strUserType = "1";
			String sendUserName = "";
			if(isLogin()){
				sendUserName = mstrUserName;
				strUserType = "0";
			}else{
				sendUserName = mstrVirtualUserName;
			}
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(QplayHighScoreClient
					.getViewScoreLink(sendUserName, strUserType, mstrProductID, mstrChannelID)));
		}
		return intent;
	}
	
	/**
	 * open view score.
	 */
	public void openScoreActivityLogin() {
		// Any exception, including an encoding failure while building the link, is shown to the
		// user as a dialog with its message.
		try {
			if (prepareUserInfoLogin()){
				this.openScoreActivity();
			}
		} catch (Exception e) {
			AlertDialog.Builder alertBox = new AlertDialog.Builder(mContext);
			alertBox.setNegativeButton("\u0110\u00F3ng", null);
			alertBox.setMessage(e.getMessage());
			alertBox.show();
		}
	}

	/**
	 * open view socre.
	 * @throws UnsupportedEncodingException 
	 */
	public void openScoreActivity() throws UnsupportedEncodingException {
		// Login is not required here. The identity chosen is the account ("0") first, then the wap
		// phone number ("3"), and otherwise the virtual code ("1"), which may be "" if none has
		// been fetched.
		if (!NetworkUtil.haveInternet(mContext)) {
			this.showNetworkMesagess();
		} else  {
			prepareUserInfo();
			String sendUserName;
			String strUserType = "1";
			if(isLogin()){
				sendUserName = mstrUserName;
				strUserType = "0";
			}else if(mstrPhoneNumber != null){
				sendUserName = mstrPhoneNumber;
				strUserType = "3";
			}
			else {
				sendUserName = mstrVirtualUserName;
			}
			this.showScoreView(sendUserName, strUserType);
		}
	}

	/**
	 * show score View depend user name and user type
	 * @param sendUserName
	 * @param strUserType
	 * @throws UnsupportedEncodingException 
	 */
	private void showScoreView(String sendUserName, String strUserType) throws UnsupportedEncodingException {
		// The dialog receives this instance and mEvent, so it can call back into both.
		mHighscoreLayout = new QplayHighscoreDialog(mContext, this, mEvent, 
				QplayHighScoreClient.getViewScoreLink(sendUserName, strUserType, mstrProductID, mstrChannelID));
		mHighscoreLayout.show();
	}

	/**
	 * get web view socre
	 * @return the view loaded with the ranking link; null when offline or not logged in, where a
	 *         dialog is already shown
	 * @throws UnsupportedEncodingException 
	 */
	public WebView getWebViewScore() throws UnsupportedEncodingException{
		WebView web = null;
		if (!NetworkUtil.haveInternet(mContext)) {
			this.showNetworkMesagess();
		} else if(prepareUserInfoLogin()){
			String sendUserName = "";
			String strUserType = "1";
			if(isLogin()){
				sendUserName = mstrUserName;
				strUserType = "0";
			}else{
				sendUserName = mstrVirtualUserName;
			}
			// JavaScript is enabled for the ranking page; the caller must attach the returned view
			// to a layout.
			web = new WebView(mContext);
			web.getSettings().setJavaScriptEnabled(true);
			web.loadUrl(QplayHighScoreClient
					.getViewScoreLink(sendUserName, strUserType, mstrProductID, mstrChannelID));
		}
		return web;
	}
	
	/**
	 * do Logout
	 */
	public void logout() {
		// onLogoutSuccess fires only after the user confirms with the positive button.
		AlertDialog.Builder alertBox = new AlertDialog.Builder(mContext);
		alertBox.setMessage("Bạn có muốn đăng xuất khỏi hệ thống không?");
		alertBox.setPositiveButton("Có", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doLogout();
				if (mEvent != null)
					mEvent
							.onLogoutSuccess(
									QplayHighScoreUserInfo.this,
									TYPE_NETWORK);
			}
		});
		alertBox.setNegativeButton("Không", null);
		// show alert
		alertBox.show();

	}

	/**
	 * process logout - reset user info.
	 */
	public void doLogout() {
		// Clears name, token, password and virtual name. Email and phone number stay stored, and
		// the next virtual post fetches a fresh client code.
		if(preference == null)
			preference = CalridorQplayLoginPreferenceManager
					.getCalridorPreference(mContext);
		preference
				.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME);
		mstrUserName = null;
		preference
				.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN);
		mstrUserToken = null;
		preference
				.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_PASSWORD);
		preference
				.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME);
		mstrVirtualUserName = null;
	}

	/**
	 * check is logined.
	 * @return
	 */
	public boolean isLogin() {
		// Both a non-blank name and a non-blank token (after trim) are needed; a name alone does
		// not count as logged in.
		return !(mstrUserName == null || "".equals(mstrUserName.trim()))
				&& !(mstrUserToken == null || "".equals(mstrUserToken.trim()));
	}

	/**
	 * Chooses, in order: SMS; wap charging, which needs a mobile network and wap support in the
	 * payment manager; and otherwise the HTTP dialog. The wap branch returns true at once and
	 * completes later in onReceiveSuccess or onReceiveFailure.
	 */
	public boolean sendScoreRawQuestion(String price) {
		boolean isSent = false;
		mstrPrice = price;
		if(loadParam.isSendScoreBySMS() && mPaymentManager != null) {
			// The SMS path is given "" rather than the price; the price only reaches the HTTP
			// dialog.
			isSent = mPaymentManager.sendSMSScoreRAWQuestion("", this, mEvent );
		}
		else if(loadParam.isSendScoreByWapCharging() && NetworkUtil.haveMobileNetwork(mContext) && mPaymentManager != null && mPaymentManager.hasWapCharging()) {
			initProgressDialog();
			mProgressDialog.show();
			checkWebChargingAvailableHandler.sendEmptyMessage(0);
			isSent = true;
		}
		else isSent = sendScoreRAWQuestionHTTP(price);
		
		return isSent;
	}
	
	/**
	 * Clears any phone number from an earlier lookup, then runs the request on the handler's
	 * thread rather than the caller's.
	 */
	public void sendScoreRawQuestionHandler(String price) {
		mstrPrice = price;
		mstrPhoneNumber = null;
		mHandlerAskScore.sendEmptyMessage(0);
	}

	private Handler mHandlerAskScore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendScoreRawQuestion(mstrPrice);
		}
	};
	
	// the result arrives through onReceiveSuccess / onReceiveFailure
	private Handler checkWebChargingAvailableHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The flag is set before the lookup starts, and this instance is the adapter's
			// listener for the reply.
			mIsWebChecking = true;
			WapChargingAdapter adapter = new WapChargingAdapter(QplayHighScoreUserInfo.this);
			adapter.getNumber(mContext);
		}
	};
	
	/**
	 * show dialog chage score
	 * 
	 * @param price
	 */
	public boolean sendScoreRAWQuestionHTTP(String price) {
		// Always reports the request as sent once the dialog is shown.
		mSendHighScoreLayout = new SendHighScoreDialog(mContext, this, price);
		mSendHighScoreLayout.show();
		return true;
	}

	/**
	 * Forwards the user's refusal to the listener.
	 */
	protected void onSendScoreDeny() {
		mEvent.onSendScoreDeny(QplayHighScoreUserInfo.this,
				TYPE_NETWORK);
	}

	/**
	 * on Logout Success.
	 */
	protected void onLogoutSuccess() {
		if (mEvent != null) {
			mEvent.onLogoutSuccess(QplayHighScoreUserInfo.this,
					TYPE_NETWORK);
		}
	}

	/**
	 * user is ok to send score.
	 * @return
	 */
	protected boolean isOkToSendScore() {
		// The listener decides whether the send may go ahead.
		return mEvent.onValidBeforeSendScore(QplayHighScoreUserInfo.this,
				TYPE_NETWORK);
	}

	/**
	 * hide send socre view.
	 */
	public void hideSendScoreView() {
		if (mSendHighScoreLayout != null) {
			// The reference is dropped after finish, so repeated calls do nothing.
			mSendHighScoreLayout.finish();
			mSendHighScoreLayout = null;
		}
	}

	/**
	 * hide socre view.
	 */
	public void hideScoreView() {
		if (mHighscoreLayout != null) {
			// The reference is dropped after finish, so repeated calls do nothing.
			mHighscoreLayout.finish();
			mHighscoreLayout = null;
		}
	}

	
	/**
	 * The network post runs in doInBackground; onPostExecute reports the result on the UI thread.
	 * Failures are returned as values, not thrown, so they can be shown there.
	 */
	private class PostVirtualScoreTask extends AsyncTask<String, Void, Exception>{

		@Override
		protected Exception doInBackground(String... params) {
			try {
				// Gives the worker thread a looper. Looper.prepare throws when one already exists,
				// as on a reused pool thread, and that is ignored.
				Looper.prepare();
			} catch (Exception e) {
				
			}
			try {
				String result = doPostVirtualScore();
				// A server reply string counts as an error, matching the doPostScore contract.
				if (result != null) throw new Exception(result);
				return null;
			} catch (Exception exp) {
				return exp;
			}
		}
		
		@Override
		protected void onPostExecute(Exception result) {
			// Both branches release the progress dialog before showing a result or calling the
			// listener.
			if(result!=null){
				releaseProgressDialog();
				AlertDialog.Builder alertBox = new AlertDialog.Builder(mContext);
				alertBox.setMessage("Có lỗi: " + NetworkUtil.getNetworkExceptionMsg(result));
				alertBox.setNegativeButton("OK", null);
				alertBox.show();
				if(mEvent!=null){
					mEvent.onSendScoreFailure(QplayHighScoreUserInfo.this, TYPE_NETWORK);
				}
			}else{
				releaseProgressDialog();
				if(mHighscoreDialog!=null && mHighscoreDialog.isShowing()){
					mHighscoreDialog.dismiss();
				}
				hideSendScoreView();
				if (mEvent != null) {
					mEvent.onSendScoreSuccess(QplayHighScoreUserInfo.this, TYPE_NETWORK);
				}
			}
		}
	}

	@Override
	public void onReceiveSuccess(int action, int status, String response) {
		// The progress dialog and the flag are cleared on every reply, even a null one, which then
		// ends the request.
		releaseProgressDialog();
		mIsWebChecking = false;
		if(response!=null){
			// The second "|"-separated field is taken as the phone number, so "a|0123" stores
			// "0123". With one field, nothing is saved, but the wap request still goes out.
			String[] splitter = response.split("\\|");
			if(splitter.length>1){
				mstrPhoneNumber = splitter[1];
				preference.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, mstrPhoneNumber);
				
			}
			
			mPaymentManager.sendWapScoreRAWQuestion("", this, mEvent );
		}
	}

	@Override
	public void onReceiveFailure(int action, int status, String message) {
		releaseProgressDialog();
		mIsWebChecking = false;
		// Falls back to the HTTP dialog at the price last asked for.
		sendScoreRAWQuestionHTTP(mstrPrice);
	}

	/**
	 * Acts only while the send-score dialog is open: it reloads name and token so isLogin sees the
	 * new login, then forwards the result with a null client.
	 */
	public void onLoginSuccess(QplayLoginRestClient service,
			String userName,
			String password, int errorCode, String errorKey, Exception error) {
		if (mSendHighScoreLayout != null) {
			try {
				mstrUserName = preference.getStringValue(
						CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, "");
				mstrUserToken = preference.getStringValue(
						CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, "");

			} catch (Exception e) {
				mstrUserName = "";
				mstrUserToken = "";
			}

			mSendHighScoreLayout.onLoginSuccess(null, userName, password,
					errorCode, errorKey, error);

		}
	}

	/**
	 * Login failures need no action here; the login dialog is left to handle them.
	 */
	@Override
	public void onLoginFailure(QplayLoginRestClient client,
			String strEmail, String strPassword, int errorCode,
			String errorKey, Exception error) {
	}
}
