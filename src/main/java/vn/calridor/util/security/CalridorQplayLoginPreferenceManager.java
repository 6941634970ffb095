/*
 * Stores string fields in one private SharedPreferences file. Each field gets a companion key, the
 * field name plus ".checksum", holding the SHA-1 hex of "package|field|value". saveValue writes
 * the value and its checksum in one commit. getStringValue recomputes the checksum and throws
 * InvalidChecksumException when it differs or is missing. clearData removes both keys.
 */
package vn.calridor.util.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's login data, kept in SharedPreferences with a checksum beside each value, so that a
 * value changed outside this class reads as InvalidChecksumException.
 */
public class CalridorQplayLoginPreferenceManager {
	public static final String DATA_FIELD_NAME = "name";
	public static final String DATA_FIELD_TOKEN = "token";
	public static final String DATA_FIELD_PASSWORD = "password";
	public static final String DATA_FIELD_VIRTUAL_NAME = "virtual_name";
	public static final String DATA_FIELD_EMAIL = "email";
	public static final String DATA_FIELD_PHONE_NUMBER = "phone_number";
	public static final String DATA_FIELD_SNG_ID = "sng_id";

	private static final String PREFERENCE_NAME = "vn.calridor.util.qplaylogin";
	private static final String CHECKSUM_SUFFIX = ".checksum";

	private SharedPreferences mPreferences;
	private String mstrPackage;

	private CalridorQplayLoginPreferenceManager(Context ctx) {
		mPreferences = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		mstrPackage = ctx.getPackageName();
	}

	/**
	 * Every call makes a new instance, but all instances share the same named file, so a value
	 * saved through one is read by any other.
	 */
	public static CalridorQplayLoginPreferenceManager getCalridorPreference(Context ctx) {
		return new CalridorQplayLoginPreferenceManager(ctx);
	}

	/**
	 * The stored value, or defaultValue when none is stored.
	 */
	public String getStringValue(String field, String defaultValue) throws InvalidChecksumException {
		// An absent field returns the default without checking any checksum.
		String value = mPreferences.getString(field, null);
		if (value == null) {
			return defaultValue;
		}
		// When the checksum key is missing, the comparison is against null, which fails and
		// throws.
		if (!checksum(field, value).equals(mPreferences.getString(field + CHECKSUM_SUFFIX, null))) {
			throw new InvalidChecksumException(field);
		}
		return value;
	}

	public void saveValue(String field, String value) {
		// The value and its checksum go in one edit, so a single commit writes both.
		mPreferences.edit().putString(field, value).putString(field + CHECKSUM_SUFFIX, checksum(field, value))
				.commit();
	}

	public void clearData(String field) {
		mPreferences.edit().remove(field).remove(field + CHECKSUM_SUFFIX).commit();
	}

	private String checksum(String field, String value) {
		// The package name is part of the hash. For package "a.b", field "name" and value "bob",
		// the input is "a.b|name|bob", so the same value under another package or field gets a
		// different digest.
		return SecurityHighscoreManager.getSHA(mstrPackage + "|" + field + "|" + value);
	}
}
