/*
 * Tests how QplayAdView reacts to connectivity, page errors and a JavaScript error callback, and
 * how the large size lays out its close button. It also checks the ad link's query string, built
 * from device data, stored login fields, manifest meta-data and the last known location. The load
 * helper records every error code and close event in order into one shared list, loads the ad and
 * idles the main looper, so posted work is done before the asserts.
 */
package vn.calridor.util.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.calridor.util.ads.AdEventInterface.ErrorCode;
import vn.calridor.util.ads.QplayAdView.WidgetSize;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class QplayAdViewTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final List<Object> events = new ArrayList<Object>();

	private QplayAdView load(WidgetSize size) {
		QplayAdView v = new QplayAdView(ctx);
		// The view gets RelativeLayout params of its own before loading; the web view inside is
		// sized separately from the WidgetSize, for example 304 by 228 for LARGE.
		v.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
		v.setEventListener(new AdEventInterface() {
			public void onLoadAdError(ErrorCode error) {
				events.add(error);
			}

			public void onAdViewClose() {
				events.add("closed");
			}
		});
		v.loadAd(size);
		// Runs anything loadAd posted to the main thread, so the web view or the error is in place
		// when the helper returns.
		shadowOf(Looper.getMainLooper()).idle();
		return v;
	}

	private String url(QplayAdView v) {
		return shadowOf((WebView) v.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void noNetworkReportsNetworkError() {
		// With no active network, loadAd reports NETWORK_ERROR at once, leaves the view GONE and
		// adds no web view.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		QplayAdView v = load(WidgetSize.SMALL);
		assertEquals(List.of(ErrorCode.NETWORK_ERROR), events);
		assertEquals(View.GONE, v.getVisibility());
		assertEquals(0, v.getChildCount());
	}

	@Test
	public void pageErrorsAndJsErrorHideTheAd() throws Exception {
		QplayAdView v = load(WidgetSize.SMALL);
		WebView web = (WebView) v.getChildAt(0);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, url(v));
		assertEquals(View.VISIBLE, v.getVisibility());

		// The page reports back through a JavaScript interface registered as AndroidWebInterface;
		// on current Android only methods annotated with JavascriptInterface are reachable from
		// the page, hence the check.
		Object js = shadowOf(web).getJavascriptInterface("AndroidWebInterface");
		Method setError = js.getClass().getMethod("setError", String.class);
		assertNotNull(setError.getAnnotation(JavascriptInterface.class));
		// After setError, the next onPageFinished hides the view instead of showing it, and NO_ADS
		// becomes the first recorded event.
		setError.invoke(js, "no ads");
		shadowOf(Looper.getMainLooper()).idle();
		client.onPageFinished(web, url(v));
		assertEquals(View.GONE, v.getVisibility());

		// A host lookup error maps to NETWORK_ERROR and a timeout to TIME_OUT, so three codes end
		// up in the list in call order.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url(v));
		client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", url(v));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(ErrorCode.NO_ADS, ErrorCode.NETWORK_ERROR, ErrorCode.TIME_OUT), events);
	}

	@Test
	public void largeAdHasCloseButton() {
		QplayAdView v = load(WidgetSize.SMALL);
		// Repeated loads, including a change of size, replace the content rather than adding to
		// it: after four calls only the web view and one close button remain.
		v.loadAd(WidgetSize.SMALL);	// loading again, to refresh or to change the size
		v.loadAd(WidgetSize.LARGE);
		v.loadAd(WidgetSize.LARGE);
		assertEquals(2, v.getChildCount());
		// widget_size is 1 for SMALL and 2 for LARGE.
		assertTrue(url(v).contains("&widget_size=2&"));
		View web = v.getChildAt(0);
		assertEquals(304, web.getLayoutParams().width);
		assertEquals(228, web.getLayoutParams().height);
		ImageView close = (ImageView) v.getChildAt(1);
		int[] rules = ((RelativeLayout.LayoutParams) close.getLayoutParams()).getRules();
		// The close button is anchored to the web view's top and right edges by its id, so the web
		// view must carry an id.
		assertEquals(web.getId(), rules[RelativeLayout.ALIGN_RIGHT]);
		assertEquals(web.getId(), rules[RelativeLayout.ALIGN_TOP]);
		StateListDrawable d = (StateListDrawable) close.getDrawable();
		// Both states of the close drawable are 32 pixels wide.
		assertEquals(32, d.getStateDrawable(0).getIntrinsicWidth());
		assertEquals(32, d.getStateDrawable(1).getIntrinsicWidth());
		// A click on close reports onAdViewClose only, with no error code.
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("closed"), events);
	}

	@Test
	public void linkCarriesWidgetParameters() {
		String u = url(load(WidgetSize.SMALL));
		assertTrue(u, u.startsWith("https://"));
		// In a fresh app session_id is noId and category is 0 without manifest meta-data; the
		// parameters always come in this fixed order over https.
		assertEquals(QplayAdViewHelper.URL + "?device_type=2&device_model=" + Build.MODEL + "&os_version="
				+ Build.VERSION.RELEASE + "&sms_code=GA1&sms_code_2=GA2&partner_name=ixvitec&product_id=chicken01"
				+ "&channel_id=1&widget_size=1&widget_type=1&screen_size=320&session_id=noId"
				+ "&widget_code=ixvitec-chicken&category=0", u);
	}

	@Test
	public void nickFallsBackAndStoredCategoryAndLocationApply() {
		// Nick choice ranks name over virtual name over phone number, with nick_type 1, 2 and 3
		// for them; each save adds a field of higher rank, so the next link switches to it.
		CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(ctx);
		pref.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, "0912");
		assertTrue(url(load(WidgetSize.SMALL)).contains("&nick_qplay=0912&nick_type=3&"));
		pref.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, "ga");
		assertTrue(url(load(WidgetSize.SMALL)).contains("&nick_qplay=ga&nick_type=2&"));
		pref.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, "an");
		assertTrue(url(load(WidgetSize.SMALL)).contains("&nick_qplay=an&nick_type=1&"));

		// Category comes from the application meta-data key vn.calridor.util.ads.Category.
		// Location is longitude then latitude joined by a URL-encoded plus, so 105.8 and 21.0 give
		// 105.8%2B21.0.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData
				.putInt("vn.calridor.util.ads.Category", 5);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLongitude(105.8);
		loc.setLatitude(21.0);
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		String u = url(load(WidgetSize.SMALL));
		assertTrue(u, u.endsWith("&location=105.8%2B21.0&session_id=noId"
				+ "&widget_code=ixvitec-chicken&category=5"));
	}
}
