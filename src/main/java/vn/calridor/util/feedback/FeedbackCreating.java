/*
 * Runs a feedback flow. It shows a non-cancelable dialog with a text field, sends the entered text
 * together with device and app details through a FeedbackAdapter, and reports the outcome to an
 * IFeedbackEvent. Two flags hold the state: mIsQuestionFeedback while a question is open, and
 * mIsRequesting while a send is in flight. A new dialog is refused until both are cleared by a
 * button press or an HTTP callback. A progress dialog is shown for the length of each send. The
 * adapter's results arrive through the HttpEventListener callbacks, which release it and clear the
 * flags.
 */
package vn.calridor.util.feedback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.Toast;

import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.ui.CalridorLoadParam;

public class FeedbackCreating implements HttpEventListener {
	private IFeedbackEvent mFeedbackEvent;
	private ProgressDialog mProgressDialog;
	private Context mContext;
	private String mstrPreDescription = "";
	/**
	 * Stays true from opening the question until the negative or neutral button is pressed or a
	 * send finishes. While true, showFeedbackQuestion does nothing.
	 */
	private boolean mIsQuestionFeedback = false;
	/**
	 * Guards against a second send starting before onReceiveSuccess or onReceiveFailure is called.
	 */
	private boolean mIsRequesting = false;
	private boolean mblnShowOtherButton = true;
	/**
	 * When false, the question dialog stays open during sending and is closed on success in
	 * onReceiveSuccess.
	 */
	private boolean mblnDismissDialogOnSend = true;

	private String mWaitingMsg;
	FeedbackAdapter mAdapter;

	private AlertDialog alertBox;

	public FeedbackCreating(Context context, IFeedbackEvent feedbackEvent) {
		super();
		this.mContext = context;
		this.mFeedbackEvent = feedbackEvent;
		mAdapter = new FeedbackAdapter(this);
	}

	public void setDimissDialogOnSend(boolean pblnDismiss) {
		this.mblnDismissDialogOnSend = pblnDismiss;
	}

	/**
	 * Any earlier progress dialog is released first, so at most one is kept. The new one cannot be
	 * cancelled with Back, so it stays until a callback releases it.
	 */
	protected void initProgressDialog() {
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mWaitingMsg);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Swallows the first press of the search key so it cannot act while the wait is
				// shown. Repeats and other keys pass through.
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
					return true; // Pretend we processed it
				}
				return false; // Any other keys are still processed as normal
			}

		});

	}

	/**
	 * Dropping the reference here is what lets the callbacks tell whether a send is still being
	 * awaited, because they act only while mProgressDialog is non-null.
	 */
	public void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	public boolean isQuestionFeedback() {
		return mIsQuestionFeedback;
	}

	public boolean ismIsRequesting() {
		return mIsRequesting;
	}

	public void setFeedbackEvent(IFeedbackEvent feedbackEvent) {
		this.mFeedbackEvent = feedbackEvent;
	}

	public IFeedbackEvent getFeedbackEvent() {
		return mFeedbackEvent;
	}

	public void setPreDescription(String strPreDescription) {
		this.mstrPreDescription = strPreDescription;
	}

	/**
	 * Hiển thị dialog hỏi := >TRẢ LỜI 1 : CÓ (POSITIVE)
	 * 
	 * 2 : KO (NEGATIVE)
	 * 
	 * @param message
	 *            : Câu hỏi
	 * @param waitingMsg
	 *            : Câu thông điệp chờ
	 * @param strPositive
	 * @param strNegative
	 */
	public void showFeedbackQuestion(String message, String waitingMsg, String strPositive, String strNegative) {
		showFeedbackQuestion(message, waitingMsg, strPositive, strNegative, null, null);
	}

	/**
	 * Hiển thị dialog hỏi := >TRẢ LỜI 1 : CÓ (POSITIVE)
	 * 
	 * 2 : KO (NEGATIVE)
	 * 
	 * @param message
	 *            : Câu hỏi
	 * @param waitingMsg
	 *            : Câu thông điệp chờ
	 * @param strPositive
	 * @param strNegative
	 * @param title
	 */
	public void showFeedbackQuestion(String message, String waitingMsg, String strPositive, String strNegative,
			String title) {
		showFeedbackQuestion(message, waitingMsg, strPositive, strNegative, title, null);
	}

	/**
	 * Hiển thị dialog hỏi := >TRẢ LỜI 1 : CÓ ( POSITIVE )
	 * 
	 * 2 : KO (NEGATIVE)
	 * 
	 * 3 : OTHER (NEUTRAL)
	 * 
	 * @param message
	 *            : Câu hỏi
	 * @param waitingMsg
	 *            : Câu thông điệp chờ
	 * @param strPositive
	 * @param strNegative
	 * @param title
	 * @param strNeutral
	 */
	public void showFeedbackQuestion(String message, String waitingMsg, String strPositive, String strNegative,
			String title, String strNeutral) {
		// Returns without showing anything while a question or a send is active, or without a
		// context.
		if (mIsQuestionFeedback || mIsRequesting || mContext == null || dialogOnClickListener == null) {
			return;
		}
		mIsQuestionFeedback = true;
		mWaitingMsg = waitingMsg;

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setMessage(message);

		// The field shows three lines and scrolls. The filter below caps the text at 1000
		// characters.
		final EditText input = new EditText(mContext);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setLines(3);
		input.setSingleLine(false);
		input.setVerticalScrollBarEnabled(true);
		input.setScroller(new Scroller(mContext));
		// Limits the feedback text to 1000 characters; the field shows 3 lines and scrolls.
		InputFilter.LengthFilter filterMultiLine = new InputFilter.LengthFilter(1000);
		input.setFilters(new InputFilter[] { filterMultiLine });
		alert.setView(input);

		// The positive button gets no builder listener, so the dialog does not close on its own. A
		// listener is set on the button after show() instead, which lets empty input keep the
		// dialog open.
		alert.setPositiveButton(strPositive, null);
		alert.setNegativeButton(strNegative, dialogOnClickListener);
		if (strNeutral != null && mblnShowOtherButton) {
			alert.setNeutralButton(strNeutral, dialogOnClickListener);
		}

		if (title != null) {
			alert.setTitle(title);
		}

		// Non-cancelable, so the flag can only be reset through the buttons or the send callbacks.
		alert.setCancelable(false);
		alertBox = alert.create();

		alertBox.show();

		// getButton returns the button only once the dialog has been shown, so this must follow
		// show().
		Button okButton = alertBox.getButton(AlertDialog.BUTTON_POSITIVE);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = input.getText().toString().trim();
				// Content is trimmed first, so input made only of spaces counts as empty and gets
				// the toast.
				if (content.length() > 0) {
					if (mblnDismissDialogOnSend)
						alertBox.dismiss();

					// Double taps do not start a second request while one is pending.
					if (!mIsRequesting) {
						mIsRequesting = true;
						initProgressDialog();
						mProgressDialog.show();
						doSendFeedBack(mContext, content);
					}
				} else {
					Toast.makeText(mContext, "Bạn chưa nhập nội dung góp ý", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return;
	}

	/**
	 * Lắng nghe click của người dùng trên dialog
	 * 
	 * 1: CÓ 2: KO
	 */
	private DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Both buttons close the dialog and clear the question flag before calling the
			// listener. They pass result code 0 and no message.
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				mIsQuestionFeedback = false;
				if (mFeedbackEvent != null) {
					mFeedbackEvent.onFeedbackDeny(FeedbackCreating.this, 0, null);
				}
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				mIsQuestionFeedback = false;
				if (mFeedbackEvent != null) {
					mFeedbackEvent.onFeedbackNeural(FeedbackCreating.this, 0, null);
				}
				break;
			}
		}
	};

	private void doSendFeedBack(Context ctx, String content) {
		if (mAdapter == null) {
			mAdapter = new FeedbackAdapter(this);
		}

		// Collects device model, OS release and stored app, payment, nick, id and phone values at
		// send time, then hands them to the adapter with the user's text.
		CalridorLoadParam loadParam = new CalridorLoadParam(ctx);
		String strDevice = android.os.Build.MODEL;
		String strOSVersion = android.os.Build.VERSION.RELEASE;
		String strProductId = loadParam.getProductID();
		int intAppVersion = loadParam.getVersionCode();
		String strAppVersionName = loadParam.getVersionName();
		String strQplayId = loadParam.getPaymentContentLevel1();
		String strNickName = loadParam.getYocityName();
		String strSngId = loadParam.getSngId();
		String strPhone = loadParam.getPhoneNumber();

		// The feedback type sent is always 1.
		int intFeedbackType = 1;
		mAdapter.sendFeedback(ctx, intFeedbackType, strDevice, strOSVersion, strProductId, intAppVersion,
				strAppVersionName, strQplayId, strNickName, strSngId, strPhone, content);

	}

	/**
	 * Khởi tạo request feedback
	 * 
	 * @param content
	 */
	public void request(String content) {
		// Sends given text directly without the dialog's empty check. It uses the same in-flight
		// guard and progress dialog as the positive button.
		if (mblnDismissDialogOnSend && alertBox != null)
			alertBox.dismiss();

		if (!mIsRequesting) {
			mIsRequesting = true;
			initProgressDialog();
			mProgressDialog.show();
			doSendFeedBack(mContext, content);
		}
	}

	public void hideOtherButton() {
		mblnShowOtherButton = false;
	}

	public void showOtherButton() {
		mblnShowOtherButton = true;
	}

	@Override
	public void onReceiveSuccess(int type, int resultCode, String resultString) {
		// The flag is cleared before the progress check, so a late callback after
		// releaseProgressDialog only resets the flag.
		mIsRequesting = false;
		if (mProgressDialog != null) {
			releaseProgressDialog();
			mIsRequesting = false;
			// Only type 1 closes the question and reports success. Any other type just releases
			// the progress dialog, leaving mIsQuestionFeedback set.
			switch (type) {
			case 1:
				mIsQuestionFeedback = false;
				if (alertBox != null && alertBox.isShowing())
					alertBox.dismiss();

				if (mFeedbackEvent != null) {
					mFeedbackEvent.onFeedbackSuccess(FeedbackCreating.this, 1, resultString);
				}
				break;
			}
		}
	}

	@Override
	public void onReceiveFailure(int type, int resultCode, String resultString) {
		// Failure clears both flags, so the caller may open a new question, and passes result code
		// 0 with the server's string.
		mIsRequesting = false;
		if (mProgressDialog != null) {
			releaseProgressDialog();
			mIsQuestionFeedback = false;
			if (mFeedbackEvent != null) {
				mFeedbackEvent.onFeedbackFailure(FeedbackCreating.this, 0, resultString);
			}
		}
	}
}
