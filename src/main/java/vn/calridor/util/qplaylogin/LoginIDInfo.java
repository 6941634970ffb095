package vn.calridor.util.qplaylogin;

/**
 * What the login form sends: the user name and password. The one given to LoginDialog pre-fills
 * its fields.
 */
public class LoginIDInfo {
	private String mstrUserName;
	private String mstrPassword;

	public LoginIDInfo(String userName, String password) {
		mstrUserName = userName;
		mstrPassword = password;
	}

	public String getUserName() {
		return mstrUserName;
	}

	public String getPassword() {
		return mstrPassword;
	}
}
