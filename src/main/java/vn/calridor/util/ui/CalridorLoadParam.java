/*
 * Reads the application's manifest meta-data bundle once, in the constructor. Each getter looks up
 * a fixed key and converts it. Strings come through toString, ints are parsed with 0 as the
 * fallback, and flags use Boolean.parseBoolean. Package info is fetched fresh on each version
 * call. User values are read through QplayHighScoreUserInfo's static methods every time, with
 * nothing cached here.
 */
package vn.calridor.util.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;

/**
 * The values the library reads: the game's configuration from the manifest's application
 * meta-data, its package info, and the user's stored login data. An absent value is null (0 for an
 * int, false for a flag).
 */
public class CalridorLoadParam {
	private Context mContext;
	private Bundle mMetaData;

	public CalridorLoadParam(Context context) {
		mContext = context;
		// Both a failed lookup and an application with no meta-data leave mMetaData null, which
		// makes every manifest getter return null, 0 or false.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			mMetaData = info.metaData;
		} catch (NameNotFoundException e) {
			mMetaData = null;
		}
	}

	public String getManifestValue(String name) {
		Object value = (mMetaData == null) ? null : mMetaData.get(name);
		// Meta-data values can arrive as Integer, Boolean or Float as well as String, so toString
		// turns each into text; a manifest value of 12 comes back as "12".
		return (value == null) ? null : value.toString();
	}

	public int getManifestIntValue(String name) {
		String value = getManifestValue(name);
		try {
			// Whitespace is trimmed before parsing: " 12 " gives 12. Text that is not an integer,
			// such as "abc" or a float stored as "1.5", falls to 0.
			return (value == null) ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getAdsClassLauncher() {
		return getManifestValue("vn.calridor.util.AdsLauncher.ClassLauncher");
	}

	public String getAdsLauncherBackground() {
		return getManifestValue("vn.calridor.util.AdsLauncher.Background");
	}

	public int getLauncherAdsXPosition() {
		return getManifestIntValue("vn.calridor.util.AdsLauncher.AdsXPosition");
	}

	public int getLauncherAdsYPosition() {
		return getManifestIntValue("vn.calridor.util.AdsLauncher.AdsYPosition");
	}

	public int getLauncherButtonXPosition() {
		return getManifestIntValue("vn.calridor.util.AdsLauncher.ButtonXPosition");
	}

	public int getLauncherButtonYPosition() {
		return getManifestIntValue("vn.calridor.util.AdsLauncher.ButtonYPosition");
	}

	public String getAdWidgetId() {
		return getManifestValue("vn.calridor.util.ads.WidgetId");
	}

	public int getQplayAdsCategory() {
		return getManifestIntValue("vn.calridor.util.ads.Category");
	}

	public String getPartnerName() {
		return getManifestValue("vn.calridor.util.PartnerName");
	}

	public String getItemProductID() {
		return getManifestValue("vn.calridor.util.ItemProductID");
	}

	public String getChannelID() {
		return getManifestValue("vn.calridor.util.ChannelID");
	}

	public String getPaymentContentLevel1() {
		return getManifestValue("vn.calridor.util.payment.ContentLevel1");
	}

	public String getPaymentContentLevel2() {
		return getManifestValue("vn.calridor.util.payment.ContentLevel2");
	}

	public boolean isSendScoreBySMS() {
		// True only for text equal to "true" ignoring case; an absent key (null) or any other
		// value gives false.
		return Boolean.parseBoolean(getManifestValue("vn.calridor.util.highscore.SendBySMS"));
	}

	public boolean isSendScoreByWapCharging() {
		return Boolean.parseBoolean(getManifestValue("vn.calridor.util.highscore.SendByWapCharging"));
	}

	/**
	 * The game's package name, which the portal knows the product by.
	 */
	public String getProductID() {
		// This id differs from getItemProductID(), which comes from the manifest meta-data.
		return mContext.getPackageName();
	}

	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// 0 when the package info cannot be read.
		return (info == null) ? 0 : info.versionCode;
	}

	public String getVersionName() {
		PackageInfo info = getPackageInfo();
		return (info == null) ? null : info.versionName;
	}

	/**
	 * Flags 0 request only the basic package info, which already includes the version code and
	 * name.
	 */
	private PackageInfo getPackageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The stored user name.
	 */
	public String getYocityName() {
		return QplayHighScoreUserInfo.getUserName(mContext);
	}

	public String getSngId() {
		return QplayHighScoreUserInfo.getSngId(mContext);
	}

	public String getPhoneNumber() {
		return QplayHighScoreUserInfo.getPhoneNumber(mContext);
	}
}
