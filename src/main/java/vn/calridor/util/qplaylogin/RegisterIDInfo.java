package vn.calridor.util.qplaylogin;

/**
 * What the register form sends: the new account's user name and password. The one given to
 * LoginDialog pre-fills its fields when no login info does.
 */
public class RegisterIDInfo extends LoginIDInfo {

	public RegisterIDInfo(String userName, String password) {
		super(userName, password);
	}
}
