package vn.calridor.util.qplayhighscore;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import vn.calridor.util.httpclient.CustomHttpClient;

/**
 * The portal's highscore paths: post a score, get a new client code for a virtual user, and the
 * link of the ranking page. The calls block until the portal answers; no answer throws.
 */
public class QplayHighScoreClient {
	protected static final String URL_POST_SCORE = "http://social.portal.example/highscore/post";
	protected static final String URL_CLIENT_CODE = "http://social.portal.example/highscore/clientcode";
	protected static final String URL_VIEW_SCORE = "http://social.portal.example/highscore/view";

	/**
	 * @return null when the portal kept the score, else its message
	 */
	public static String doPostScore(String userName, String userType, String score, String productId,
			String sha) throws IOException, XmlPullParserException {
		CustomHttpClient httpClient = new CustomHttpClient(URL_POST_SCORE);
		httpClient.addParam("user_name", userName);
		httpClient.addParam("user_type", userType);
		httpClient.addParam("score", score);
		httpClient.addParam("product_id", productId);
		httpClient.addParam("sha", sha);
		return getErrorFromXml(httpClient.request(CustomHttpClient.RequestMethod.POST));
	}

	/**
	 * A new client code and its token; a refusal throws with the portal's message.
	 */
	public static QplayHighScoreGetClientCodeXMLHandler getNewClientCode() throws Exception {
		CustomHttpClient httpClient = new CustomHttpClient(URL_CLIENT_CODE);
		String content = httpClient.request(CustomHttpClient.RequestMethod.GET);
		QplayHighScoreGetClientCodeXMLHandler handler = new QplayHighScoreGetClientCodeXMLHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(content)), handler);
		if (handler.getError() != null) {
			throw new Exception(handler.getError());
		}
		return handler;
	}

	public static String getViewScoreLink(String userName, String userType, String productId, String channelId)
			throws UnsupportedEncodingException {
		return URL_VIEW_SCORE + "?user_name=" + encode(userName) + "&user_type=" + encode(userType)
				+ "&product_id=" + encode(productId) + "&channel_id=" + encode(channelId);
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode((value == null) ? "" : value, "UTF-8");
	}

	/**
	 * The text of <error>, or null for <success/>.
	 */
	private static String getErrorFromXml(String content) throws XmlPullParserException, IOException {
		XmlPullParser xppParser = XmlPullParserFactory.newInstance().newPullParser();
		xppParser.setInput(new StringReader(content));
		while (xppParser.next() != XmlPullParser.END_DOCUMENT) {
			if (xppParser.getEventType() == XmlPullParser.START_TAG) {
				if ("success".equals(xppParser.getName())) {
					return null;
				} else if ("error".equals(xppParser.getName())) {
					return xppParser.nextText();
				}
			}
		}
		return "Máy chủ trả lời không hợp lệ!";
	}
}
