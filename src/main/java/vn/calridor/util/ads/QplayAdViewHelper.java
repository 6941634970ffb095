/*
 * Builds the GET address used to ask the ad widget server for a banner, encoding device, user,
 * payment, partner, widget, screen and location details as a query string. getLink calls
 * generateParams, which fills a name/value list in a fixed order from Build constants,
 * CalridorLoadParam and the caller's arguments; getQplayNick and getLocation each add their pairs
 * only when a value is available. getLink then joins the list into "URL?name=value&name=value…".
 * The only outside state read is QplayAdView.mintScreenType, which selects the screen width.
 */
package vn.calridor.util.ads;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;
import vn.calridor.util.ui.CalridorLoadParam;

public class QplayAdViewHelper {
	public final static int DEVICE_TYPE = 2;
	public final static int NICK_TYPE_NAME = 1;
	public final static int NICK_TYPE_VIRTUAL_NAME = 2;
	public final static int NICK_TYPE_PHONE = 3;
	public final static int NICK_TYPE_EMAIL = 4;

	protected final static String URL = "https://widget.example/index/widget-ad";

	protected final static String PAR_DEVICE_TYPE = "device_type";
	protected final static String PAR_DEVICE_MODEL = "device_model";
	protected final static String PAR_OS_VERSION = "os_version";

	protected final static String PAR_PARTNER_NAME = "partner_name";
	protected final static String PAR_PRODUCT_ID = "product_id";
	protected final static String PAR_CHANNEL_ID = "channel_id";

	protected final static String PAR_WIDGET_SIZE = "widget_size";
	protected final static String PAR_WIDGET_TYPE = "widget_type";
	protected final static String PAR_SCREEN_SIZE = "screen_size";

	protected final static String PAR_LOCATION = "location";
	protected final static String PAR_SESSION_ID = "session_id";
	protected final static String PAR_QPLAY_NICK = "nick_qplay";
	protected final static String PAR_NICK_TYPE = "nick_type";
	protected final static String PAR_SMS_CODE = "sms_code";
	protected final static String PAR_SMS_CODE_LEVEL_2 = "sms_code_2";
	protected final static String PAR_CATEGORY = "category";
	protected final static String PAR_WIDGET_ID = "widget_code";

	/**
	 * Every table here has 11 entries aligned by position, and SCREEN_WIDTH and the banner widths
	 * hold the same values, so one screen-type index picks matching sizes from each.
	 */
	protected final static int[] SCREEN_WIDTH = { 240, 320, 480, 540, 600, 640, 720, 768, 800, 960, 1280 };
	protected final static int[] BANNER_WIDTH = { 240, 320, 480, 540, 600, 640, 720, 768, 800, 960, 1280 };
	/**
	 * Each small banner height is the width divided by 6.4, rounded: 320/6.4 = 50, 1280/6.4 = 200.
	 */
	protected final static int[] SMALL_BANNER_HEIGHT = { 38, 50, 75, 84, 94, 100, 113, 120, 125, 150, 200 };
	protected final static int[] LARGE_BANNER_WIDTH_PORTRAIT = { 240, 320, 480, 540, 600, 640, 720, 768, 800, 960, 1280 };
	/**
	 * Large banner heights are three quarters of the width, e.g. 640 → 480 and 1280 → 960;
	 * portrait and landscape tables are identical.
	 */
	protected final static int[] LARGE_BANNER_HEIGHT_PORTRAIT = { 180, 240, 360, 405, 450, 480, 540, 576, 600, 720, 960 };
	protected final static int[] LARGE_BANNER_WIDTH_LANDSCAPE = { 240, 320, 480, 540, 600, 640, 720, 768, 800, 960, 1280 };
	protected final static int[] LARGE_BANNER_HEIGHT_LANDSCAPE = { 180, 240, 360, 405, 450, 480, 540, 576, 600, 720, 960 };

	/**
	 * Lấy đường link kết nối lấy banner
	 * @param ctx
	 * @param category
	 * @param size
	 * @param widgetId
	 * @return
	 */
	protected final static String getLink(Context ctx, QplayAdView.Category category, QplayAdView.WidgetSize size,
			String widgetId) {
		// The query string is built by plain concatenation of the names and the URL-encoded
		// values.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The list passed in is cleared and refilled, so the order of params here is the order of
		// the query string.
		generateParams(params, ctx,category,size,widgetId);
		String strLink = URL;
		String strParams = "";

		// CONVERT PARAMARE TO STRING
		if (!params.isEmpty()) {
			// The '?' is added only when at least one pair exists, so an empty list yields the
			// bare URL.
			strParams += "?";
			for (NameValuePair entry : params) {
				// Only values are encoded; the names are fixed ASCII constants. For example, a
				// location value "105.8+21.0" is sent as "105.8%2B21.0".
				String strParam = entry.getName() + "=" + Uri.encode(entry.getValue());
				// strParams is just "?" before the first pair, so a length above 1 means a pair is
				// already present and an '&' separator is needed.
				if (strParams.length() > 1) {
					strParams += "&" + strParam;
				} else
					strParams += strParam;
			}
		}
		strLink += strParams;
		return strLink;
	}

	/**
	 * Lấy các tham số truyền cho vào links
	 * @param params
	 * @param ctx
	 * @param category
	 * @param size
	 * @param widgetId
	 */
	@SuppressWarnings("deprecation")
	private final static void generateParams(ArrayList<NameValuePair> params, Context ctx,QplayAdView.Category category,
			                          QplayAdView.WidgetSize size, String widgetId) {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		} else {
			params.clear();
		}
		// A fresh CalridorLoadParam is read on every call, so changes to the stored settings show
		// up in the next link.
		CalridorLoadParam loadParam = new CalridorLoadParam(ctx);

		params.add(new BasicNameValuePair(PAR_DEVICE_TYPE, DEVICE_TYPE + ""));
		params.add(new BasicNameValuePair(PAR_DEVICE_MODEL, android.os.Build.MODEL));
		params.add(new BasicNameValuePair(PAR_OS_VERSION, android.os.Build.VERSION.RELEASE));

		// The nick pairs are added only when one of the three sources has a value, so the link may
		// carry neither nick_qplay nor nick_type.
		getQplayNick(params, loadParam,ctx);

		params.add(new BasicNameValuePair(PAR_SMS_CODE, loadParam.getPaymentContentLevel1()));
		params.add(new BasicNameValuePair(PAR_SMS_CODE_LEVEL_2, loadParam.getPaymentContentLevel2()));

		params.add(new BasicNameValuePair(PAR_PARTNER_NAME, loadParam.getPartnerName()));
		params.add(new BasicNameValuePair(PAR_PRODUCT_ID, loadParam.getItemProductID()));
		params.add(new BasicNameValuePair(PAR_CHANNEL_ID, loadParam.getChannelID()));

		// The widget size is sent 1-based: the first WidgetSize constant becomes "1".
		params.add(new BasicNameValuePair(PAR_WIDGET_SIZE, (size.ordinal() + 1)+""));
		params.add(new BasicNameValuePair(PAR_WIDGET_TYPE, "1"));
		// mintScreenType must lie in 0..10 to index the 11-entry table; index 2, for instance,
		// sends "480".
		params.add(new BasicNameValuePair(PAR_SCREEN_SIZE, SCREEN_WIDTH[QplayAdView.mintScreenType] + ""));

		getLocation(params, ctx);

		params.add(new BasicNameValuePair(PAR_SESSION_ID, "noId"));

		// widget_code is omitted entirely when no id is given, rather than being sent as an empty
		// value.
		if (widgetId != null) {
			params.add(new BasicNameValuePair(PAR_WIDGET_ID, widgetId));
		}

		// A positive stored category takes precedence over the caller's. Otherwise the category
		// enum's 0-based ordinal is sent, unlike the 1-based widget size.
		int intAdsCategory = loadParam.getQplayAdsCategory();
		if(intAdsCategory>0){
			params.add(new BasicNameValuePair(PAR_CATEGORY, intAdsCategory+""));
		}else{
			params.add(new BasicNameValuePair(PAR_CATEGORY, category.ordinal()+""));
		}
		
	}

	/**
	 * Lấy nickname hiện tại
	 * @param params
	 * @param ctx
	 */
	private final static void getQplayNick(ArrayList<NameValuePair> params, CalridorLoadParam loadParam,Context ctx) {
		// The sources are tried in order: stored name (type 1), then virtual name (type 2), then
		// phone number (type 3). The first non-null value wins.
		String nick = loadParam.getYocityName();
		if (nick != null) {
			params.add(new BasicNameValuePair(PAR_QPLAY_NICK, nick));
			params.add(new BasicNameValuePair(PAR_NICK_TYPE, NICK_TYPE_NAME + ""));
		} else {
			nick = QplayHighScoreUserInfo.getVirtualName(ctx);
			if (nick != null) {
				params.add(new BasicNameValuePair(PAR_QPLAY_NICK, nick));
				params.add(new BasicNameValuePair(PAR_NICK_TYPE, NICK_TYPE_VIRTUAL_NAME + ""));
				
			} else {
				nick = QplayHighScoreUserInfo.getUserPhoneNumber(ctx);
				if (nick != null) {
					params.add(new BasicNameValuePair(PAR_QPLAY_NICK, nick));
					params.add(new BasicNameValuePair(PAR_NICK_TYPE, NICK_TYPE_PHONE + ""));
				}
			}
		}
	}

	/**
	 * Lấy vị trí 
	 * @param params
	 * @param ctx
	 */
	private final static void getLocation(ArrayList<NameValuePair> params, Context ctx) {
		// Any exception while querying the location service leaves the location pair out, so the
		// link is still built without it.
		try {
			LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			String provider = locationManager.getBestProvider(criteria, false);
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				// The value is longitude first, then latitude, joined by '+'. For example, 105.8
				// and 21.0 give "105.8+21.0".
				params.add(new BasicNameValuePair(PAR_LOCATION, location.getLongitude() + "+" + location.getLatitude()));
			}
		} catch (Exception e) {
		}

	}
}
