/*
 * Pairs one survey id with a chosen answer id, both strings, as the element type of the survey
 * list in EvaluatingCommit.
 */
package net.garredor.emergency.bean;

public class SurveysAnswers {
	private String surveyid;
	private String answerid;

	public String getSurveyid() {
		return surveyid;
	}

	public void setSurveyid(String surveyid) {
		this.surveyid = surveyid;
	}

	public String getAnswerid() {
		return answerid;
	}

	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	
}
