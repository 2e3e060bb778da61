/*
 * Models one quiz question: an int id, topic text, an int singleoption value, a fromvideo string,
 * an answer list kept beside a separate answer count, the right answer as an int, and an
 * explanation. Every field has a plain getter and setter, and toString gives a one-line debug
 * view.
 */
package net.garredor.emergency.bean;

import java.util.List;

public class EvaluatingQuestion {
	private int id;
	private String topic;
	private int singleoption;
	private String fromvideo;
	/**
	 * answersize is set on its own, so nothing keeps it equal to the size of answer_list, and
	 * right_answer is a plain int with no range check against that list.
	 */
	private int answersize;
	private List<EvaluatingAnswer> answer_list;
	private int right_answer;
	private String explain;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getSingleoption() {
		return singleoption;
	}

	public void setSingleoption(int singleoption) {
		this.singleoption = singleoption;
	}

	public String getFromvideo() {
		return fromvideo;
	}

	public void setFromvideo(String fromvideo) {
		this.fromvideo = fromvideo;
	}

	/**
	 * These accessors are named Answerlist while the field is answer_list, so the JavaBeans
	 * property name is answerlist.
	 */
	public List<EvaluatingAnswer> getAnswerlist() {
		return answer_list;
	}

	public void setAnswerlist(List<EvaluatingAnswer> answer_list) {
		this.answer_list = answer_list;
	}

	public int getAnswersize() {
		return answersize;
	}

	public void setAnswersize(int answersize) {
		this.answersize = answersize;
	}

	
	public int getRight_answer() {
		return right_answer;
	}

	public void setRight_answer(int right_answer) {
		this.right_answer = right_answer;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	@Override
	public String toString() {
		// Builds a debug string labelled TestQuestion from every field except explain; a null
		// answer_list appears as null, otherwise the list's own toString is used.
		return "TestQuestion [id=" + id + ", topic=" + topic + ", singleoption="
				+ singleoption + ",fromvideo="+fromvideo+",answerlist="+answer_list+",answersize="+answersize
				+",rightanswer="+right_answer+ "]";
	}
}
