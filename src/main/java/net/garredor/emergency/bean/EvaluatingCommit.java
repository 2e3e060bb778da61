/*
 * Carries one quiz submission: card number, score and time used as strings, lists of survey
 * answers and question results, and an int race count, all through plain accessors.
 */
package net.garredor.emergency.bean;

import java.util.List;

public class EvaluatingCommit {
	/**
	 * cardno, score and timeused stay as strings, so any number formatting or parsing happens
	 * outside this class.
	 */
	private String cardno;
	private String score;
	private List<SurveysAnswers> surveys;
	private List<QuestionResults> questions;
	private String timeused;
	private int racetimes;

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSurveys(List<SurveysAnswers> surveys) {
		this.surveys = surveys;
	}

	public List<SurveysAnswers> getSurveys() {
		return surveys;
	}

	public List<QuestionResults> getQuestions() {
		return questions;
	}

	public void setQuestions(List<QuestionResults> questions) {
		this.questions = questions;
	}

	public String getTimeused() {
		return timeused;
	}

	public void setTimeused(String timeused) {
		this.timeused = timeused;
	}

	/**
	 * The accessors are named RaceTimes while the field is racetimes, so by JavaBeans naming the
	 * property reads as raceTimes, differing in case from the field.
	 */
	public int getRaceTimes() {
		return racetimes;
	}

	public void setRaceTimes(int racetimes) {
		this.racetimes = racetimes;
	}

}
