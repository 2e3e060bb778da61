/*
 * Holds one survey answer's numeric id and its text, both read through getters only.
 */
package net.garredor.emergency.bean;

public class EvaluatingSurveyAnswer {
	private int id;
	private String answer;

	public int getId() {
		return id;
	}

	public String getAnswer() {
		return answer;
	}
}
