package net.garredor.emergency.bean;

/**
 * The saved login: the account number and its encrypted password.
 */
public class UserInfo {
	private int account;
	private String password;

	/**
	 * Both values are set only here, so a UserInfo never changes.
	 */
	public UserInfo(int account, String password) {
		this.account = account;
		this.password = password;
	}

	public int getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
