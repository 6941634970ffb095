/*
 * Reports an achievement title for a user to a remote endpoint and hands the outcome to an
 * HttpEventListener. sendAchievement fills the shared CustomHttpClient with query parameters and
 * starts a RequestTask, which runs the GET on a worker thread and then parses the XML reply with
 * getResultFromXml. The verdict travels through mHandler as a message whose what is 1 (success,
 * raw reply), 0 (server error text from mstrError) or -1 (no reply). The handler forwards that
 * message to the listener together with the current mType.
 */
package vn.calridor.util.achievement.manager.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import vn.calridor.util.httpclient.CustomHttpClient;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.ui.CalridorLoadParam;

public class NetworkAchievementAdapter {

	protected CustomHttpClient httpClient;
	HttpEventListener eventListener;

	public NetworkAchievementAdapter(HttpEventListener listener) {
		eventListener = listener;
		httpClient = new CustomHttpClient("http://social.portal.example/archive/achievement");
		mContext = null;
		mstrError = null;
	}

	/**
	 * Parameters are cleared first so values from an earlier call are not sent again. titleType
	 * and title go out as decimal strings, for example 3 becomes "3".
	 */
	public void sendAchievement(Context c, String userId, int titleType, int title) {
		mContext = c;
		httpClient.setUrl("http://social.portal.example/archive/achievement");
		httpClient.clearParam();

		httpClient.addParam("api_username", "API_USERNAME");
		httpClient.addParam("api_password", "API_PASSWORD");
		httpClient.addParam("device_type", "1");
		CalridorLoadParam param = new CalridorLoadParam(c);
		httpClient.addParam("product_id", param.getItemProductID());
		httpClient.addParam("user_id", userId);
		httpClient.addParam("title_type", "" + titleType);
		httpClient.addParam("title", "" + title);

		// The handler reads mType when it delivers the message and passes it to the listener as
		// the request kind.
		mType = 1;
		// Resetting here means a later failure reports only text parsed from this reply, or null.
		mstrError = null;
		execute();
	}

	public void execute() {
		new RequestTask().execute();
	}

	private Context mContext;
	protected int mType;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				if (eventListener != null) {
					eventListener.onReceiveSuccess(mType, 1, (String) msg.obj);
				}
				break;
			}
			case 0: {
				if (eventListener != null) {
					eventListener.onReceiveFailure(mType, 0, (String) msg.obj);
				}
				break;
			}
			case -1: {
				if (eventListener != null) {
					eventListener.onReceiveFailure(mType, -1, null);
				}
			}
			}
		};
	};

	String mstrError;

	/**
	 * Any exception during the request leaves the result null, which onPostExecute turns into code
	 * -1 with no text.
	 */
	private class RequestTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				result = httpClient.request(CustomHttpClient.RequestMethod.GET);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				mHandler.sendEmptyMessage(-1);
			} else {
				boolean ok = false;
				try {
					ok = getResultFromXml(result);
				} catch (XmlPullParserException e) {
				} catch (IOException e) {
				}
				if (ok) {

					// The switch has only a default branch, so every accepted reply is delivered
					// as code 1 carrying the full XML text.
					switch (mType) {

					default: {
						final Message msg = mHandler.obtainMessage(1, result);
						mHandler.sendMessage(msg);
						break;
					}
					}
				} else {
					final Message msg = mHandler.obtainMessage(0, mstrError);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Finds the first data element and judges only its first child element. For example,
	 * "<r><data><success/></data></r>" returns true, while "<data><error>busy</error></data>"
	 * stores "busy" in mstrError and returns false.
	 */
	public boolean getResultFromXml(String content) throws XmlPullParserException, IOException {
		boolean reVal = true;

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);

		XmlPullParser xppParser = factory.newPullParser();
		xppParser.setInput(new StringReader(content));

		while (xppParser.next() != XmlPullParser.END_DOCUMENT) {
			if (xppParser.getEventType() == XmlPullParser.START_TAG && "data".equals(xppParser.getName())) {

				// skip to the first element inside <data>, or to the end of an empty reply
				while (xppParser.next() != XmlPullParser.START_TAG && xppParser.getEventType() != XmlPullParser.END_DOCUMENT) {

				}
				if (xppParser.getEventType() == XmlPullParser.START_TAG) {
					String tag = xppParser.getName();

					if ("success".equals(tag)) {
					} else {
						// Only text directly after the child's start tag is kept; an empty child
						// leaves mstrError unchanged.
						if (xppParser.next() == XmlPullParser.TEXT) {
							mstrError = xppParser.getText();
						}
						reVal = false;
					}

					return reVal;
				}
			}
		}
		// Reached when no data element with a child is found; mstrError stays as it was.
		reVal = false;

		return reVal;
	}
}
