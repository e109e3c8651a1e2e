// Stand-in for the Bukkit API's FileConfigurationOptions: settings for saving a configuration (the header).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	private String header;

	FileConfigurationOptions() {
	}

	/** The comment text written above the settings, or null for none. */
	public String header() {
		return header;
	}

	/** Sets the comment text written above the settings; returns these options for chaining. */
	public FileConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}
}
