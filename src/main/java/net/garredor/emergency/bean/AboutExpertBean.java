package net.garredor.emergency.bean;

/**
 * An expert as the server lists it: name, title and introduction.
 */
public class AboutExpertBean {
	/**
	 * There are no setters, so these fields can only be filled reflectively, by name.
	 */
	private String name;
	private String title;
	private String introduction;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduction() {
		return introduction;
	}
}
