/*
 * Builds a login form and runs a LoginTask each time Login or Register is pressed. The task reads
 * the two fields, then calls QplayLoginRestClient off the main thread. On the main thread the
 * result picks one of four paths. An exception shows a network message and reports ERROR_NETWORK.
 * A portal message is shown and reported as ERROR_REFUSED. A register that succeeds shows a toast
 * and leaves the form open. A login that succeeds stores the name, token and password, then closes
 * the form and calls onLoginSuccess. Register outcomes never reach the listener.
 */
package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;

/**
 * The login form: user name and password, pre-filled from the login info (else the register
 * info), with Login and Register. A login the portal accepts stores the name, token and password
 * and tells the listener; a refusal shows the portal's message and tells onLoginFailure.
 */
public class LoginDialog {
	private Activity mContext;
	private LoginIDInfo mLoginIDInfo;
	private RegisterIDInfo mRegisterIDInfo;
	private ILoginEvent mEvent;
	private AlertDialog mDialog;
	private EditText mUserName;
	private EditText mPassword;

	public LoginDialog(Activity ctx, LoginIDInfo loginInfo, RegisterIDInfo registerInfo, ILoginEvent event) {
		mContext = ctx;
		mLoginIDInfo = loginInfo;
		mRegisterIDInfo = registerInfo;
		mEvent = event;
	}

	public void show() {
		mUserName = new EditText(mContext);
		mUserName.setHint("Tên đăng nhập");
		mUserName.setSingleLine(true);
		mPassword = new EditText(mContext);
		mPassword.setHint("Mật khẩu");
		mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Login info wins only when its user name is non-null; otherwise the register info is
		// used, and with neither both fields start empty.
		if (mLoginIDInfo != null && mLoginIDInfo.getUserName() != null) {
			mUserName.setText(mLoginIDInfo.getUserName());
			mPassword.setText(mLoginIDInfo.getPassword());
		} else if (mRegisterIDInfo != null) {
			mUserName.setText(mRegisterIDInfo.getUserName());
			mPassword.setText(mRegisterIDInfo.getPassword());
		}
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mUserName);
		layout.addView(mPassword);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Đăng nhập");
		builder.setView(layout);
		// The listeners are set on the buttons after show(), so the form stays open while the
		// portal answers.
		builder.setPositiveButton("Đăng nhập", null);
		builder.setNeutralButton("Đăng ký", null);
		mDialog = builder.create();
		mDialog.show();
		// getButton is only usable once the dialog is shown, which is why the listeners are
		// attached after mDialog.show().
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new task is made on every press because an AsyncTask can execute only once;
				// two quick presses send two requests.
				new LoginTask(false).execute();
			}
		});
		mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new LoginTask(true).execute();
			}
		});
	}

	private void showMessage(String message) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(mContext);
		alertBox.setMessage(message);
		alertBox.setNegativeButton("Đóng", null);
		alertBox.show();
	}

	/**
	 * Logs in (or registers) with the form's values. The result is null when the portal accepted,
	 * else its message or the exception.
	 */
	private class LoginTask extends AsyncTask<Void, Void, Object> {
		private boolean mblnRegister;
		private String mstrUserName;
		private String mstrPassword;
		/**
		 * Each task owns its client, so the token read after a login is the one from this task's
		 * answer.
		 */
		private QplayLoginRestClient mClient = new QplayLoginRestClient();

		LoginTask(boolean register) {
			mblnRegister = register;
			// The fields are read here, on the main thread, because doInBackground must not touch
			// views. Only the name is trimmed: " bob " becomes "bob", while spaces in the password
			// are kept.
			mstrUserName = mUserName.getText().toString().trim();
			mstrPassword = mPassword.getText().toString();
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				if (mblnRegister) {
					return mClient.register(new RegisterIDInfo(mstrUserName, mstrPassword));
				}
				return mClient.login(new LoginIDInfo(mstrUserName, mstrPassword));
			} catch (Exception e) {
				// The exception is returned rather than thrown, so onPostExecute can show it on
				// the main thread.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// Checked first because the result is an Object; a non-null non-exception result can
			// only be the portal's message string.
			if (result instanceof Exception) {
				showMessage(NetworkUtil.getNetworkExceptionMsg((Exception) result));
				// A failed register shows the message but does not tell the listener.
				if (!mblnRegister && mEvent != null) {
					mEvent.onLoginFailure(mClient, mstrUserName, mstrPassword, ILoginEvent.ERROR_NETWORK,
							null, (Exception) result);
				}
			} else if (result != null) {
				showMessage((String) result);
				if (!mblnRegister && mEvent != null) {
					mEvent.onLoginFailure(mClient, mstrUserName, mstrPassword, ILoginEvent.ERROR_REFUSED,
							(String) result, null);
				}
			} else if (mblnRegister) {
				// The form stays open with the new name and password still filled in, ready for
				// Login.
				Toast.makeText(mContext, "Đăng ký thành công, mời bạn đăng nhập!", Toast.LENGTH_SHORT).show();
			} else {
				// The name, token and password are stored before the dialog closes and before
				// onLoginSuccess, so the listener can already read them. The token is null when
				// the portal's answer held no token element.
				CalridorQplayLoginPreferenceManager preference = CalridorQplayLoginPreferenceManager
						.getCalridorPreference(mContext);
				preference.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, mstrUserName);
				preference.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, mClient.getToken());
				preference.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PASSWORD, mstrPassword);
				mDialog.dismiss();
				if (mEvent != null) {
					mEvent.onLoginSuccess(mClient, mstrUserName, mstrPassword, ILoginEvent.ERROR_NONE, null, null);
				}
			}
		}
	}
}
