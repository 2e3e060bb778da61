/*
 * Holds one question's outcome: the topic id, the right answer and the user's answer, each a
 * string set on its own.
 */
package net.garredor.emergency.bean;

public class QuestionResults {
	private String topicid;
	private String rightanswer;
	private String useranswer;

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public void setRightanswer(String rightanswer) {
		this.rightanswer = rightanswer;
	}

	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}
}
