/*
 * Holds a single answer string, read only through its getter.
 */
package net.garredor.emergency.bean;

public class EvaluatingAnswer {
	private String answer;

	public String getAnswer() {
		return answer;
	}
}
