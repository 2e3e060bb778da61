package net.garredor.emergency.bean;

import java.io.Serializable;

/**
 * A recommended app as the server lists it; handed to AppDownloadService in an Intent.
 */
public class AppRecommendationBean implements Serializable {
	/**
	 * A fixed id keeps serialization from depending on a computed one that changes whenever the
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String version;
	private String size;
	private String iconurl;
	private String downloadurl;

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getSize() {
		return size;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getDownloadurl() {
		return downloadurl;
	}
}
