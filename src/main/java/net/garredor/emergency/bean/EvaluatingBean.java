/*
 * Holds one quiz payload: a question list with its row count and a survey list with its size, each
 * exposed through plain getters and setters.
 */
package net.garredor.emergency.bean;

import java.util.List;

public class EvaluatingBean {
	/**
	 * Each count is stored apart from its list, and nothing here keeps rowcount equal to the size
	 * of list or survey_size equal to the size of surveys.
	 */
	private int rowcount;
	private List<EvaluatingQuestion> list;
	private int survey_size;
	private List<EvaluatingSurvey> surveys;

	public int getRowcount() {
		return rowcount;
	}

	public void setRowcount(int rowcount) {
		this.rowcount = rowcount;
	}

	public List<EvaluatingQuestion> getList() {
		return list;
	}

	public void setList(List<EvaluatingQuestion> list) {
		this.list = list;
	}

	public int getSurvey_size() {
		return survey_size;
	}

	public void setSurvey_size(int survey_size) {
		this.survey_size = survey_size;
	}

	public List<EvaluatingSurvey> getSurveys() {
		return surveys;
	}

	public void setSurveys(List<EvaluatingSurvey> surveys) {
		this.surveys = surveys;
	}
}
