// Stand-in for the Bukkit API's FileConfiguration: a configuration that can be written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfiguration() {
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/** Writes saveToString() to file as UTF-8, creating parent folders as needed. */
	public void save(File file) throws IOException {
		String text = saveToString();
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create folder " + parent);
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(text);
		}
	}

	/** The header (as comments) followed by the settings, as file text. */
	public abstract String saveToString();

	/** Replaces the settings with those read from text; a leading comment block becomes the header. */
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
