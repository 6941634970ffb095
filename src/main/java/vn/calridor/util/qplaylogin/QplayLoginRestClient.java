package vn.calridor.util.qplaylogin;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import vn.calridor.util.httpclient.CustomHttpClient;

/**
 * Logs in and registers on the portal. Each call blocks until the portal answers: null when it
 * accepted, else its message; no answer throws. After a login the portal's token is in getToken().
 */
public class QplayLoginRestClient {
	protected static final String URL_LOGIN = "http://social.portal.example/login/login";
	protected static final String URL_REGISTER = "http://social.portal.example/login/register";

	private CustomHttpClient httpClient = new CustomHttpClient(URL_LOGIN);
	private String mstrToken = null;

	public String login(LoginIDInfo info) throws IOException, XmlPullParserException {
		mstrToken = null;
		return request(URL_LOGIN, info.getUserName(), info.getPassword());
	}

	public String register(RegisterIDInfo info) throws IOException, XmlPullParserException {
		return request(URL_REGISTER, info.getUserName(), info.getPassword());
	}

	public String getToken() {
		return mstrToken;
	}

	private String request(String url, String userName, String password)
			throws IOException, XmlPullParserException {
		httpClient.setUrl(url);
		httpClient.clearParam();
		httpClient.addParam("user_name", userName);
		httpClient.addParam("password", password);
		return getErrorFromXml(httpClient.request(CustomHttpClient.RequestMethod.POST));
	}

	/**
	 * The text of <error>, or null for <success/>; a <token> is kept.
	 */
	private String getErrorFromXml(String content) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xppParser = factory.newPullParser();
		xppParser.setInput(new StringReader(content));
		boolean success = false;
		while (xppParser.next() != XmlPullParser.END_DOCUMENT) {
			if (xppParser.getEventType() == XmlPullParser.START_TAG) {
				String tag = xppParser.getName();
				if ("success".equals(tag)) {
					success = true;
				} else if ("token".equals(tag)) {
					mstrToken = xppParser.nextText();
				} else if ("error".equals(tag)) {
					return xppParser.nextText();
				}
			}
		}
		return success ? null : "Máy chủ trả lời không hợp lệ!";
	}
}
