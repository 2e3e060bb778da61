/*
 * One survey question: its id, topic text, a stored answer count and the list of answer choices,
 * each read only through getters.
 */
package net.garredor.emergency.bean;

import java.util.List;

public class EvaluatingSurvey {
	private int id;
	private String topic;
	private int answersize;
	private List<EvaluatingSurveyAnswer> answer_list;

	public int getId() {
		return id;
	}

	public String getTopic() {
		return topic;
	}

	public int getAnswersize() {
		return answersize;
	}

	public List<EvaluatingSurveyAnswer> getAnswerList() {
		return answer_list;
	}
}
