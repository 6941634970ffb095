package vn.calridor.util.qplaylogin;

/**
 * What the register form sends: the new account's user name and password. The one given to
 * LoginDialog pre-fills its fields when no login info does.
 */
public class RegisterIDInfo {
	private String mstrUserName;
	private String mstrPassword;

	public RegisterIDInfo(String userName, String password) {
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
