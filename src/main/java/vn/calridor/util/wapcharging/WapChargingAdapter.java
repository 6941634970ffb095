package vn.calridor.util.wapcharging;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import vn.calridor.util.achievement.manager.network.NetworkAchievementAdapter;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.ui.CalridorLoadParam;

/**
 * Asks the portal's WAP charging path for the subscriber's number. The portal answers
 * "status|number" as plain text, which reaches onReceiveSuccess as it came; a refusal comes as its
 * XML error and reaches onReceiveFailure with the message.
 */
public class WapChargingAdapter extends NetworkAchievementAdapter {

	public WapChargingAdapter(HttpEventListener listener) {
		super(listener);
	}

	public void getNumber(Context c) {
		httpClient.setUrl("http://social.portal.example/wapcharging/number");
		httpClient.clearParam();
		CalridorLoadParam param = new CalridorLoadParam(c);
		httpClient.addParam("product_id", param.getItemProductID());

		mType = 1;
		execute();
	}

	@Override
	public boolean getResultFromXml(String content) throws XmlPullParserException, IOException {
		if (content.trim().startsWith("<")) {
			return super.getResultFromXml(content);
		}
		return true;
	}
}
