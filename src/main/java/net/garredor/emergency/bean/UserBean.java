package net.garredor.emergency.bean;

/**
 * An account as the server lists it: card number, password and whether it has been used ("0" not yet).
 */
public class UserBean {
	private String cardno;
	private String password;
	private String isused;

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * There is no setter, so isused keeps the value the object was built with.
	 */
	public String getIsused() {
		return isused;
	}
}
