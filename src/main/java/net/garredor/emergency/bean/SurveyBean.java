/*
 * Declares an empty type with no fields or methods, so it carries no data.
 */
package net.garredor.emergency.bean;

public class SurveyBean {
}
