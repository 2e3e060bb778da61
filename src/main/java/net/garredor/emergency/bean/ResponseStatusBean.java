/*
 * Holds a server reply's success flag and message, both kept as strings and read through getters.
 */
package net.garredor.emergency.bean;

public class ResponseStatusBean {
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
