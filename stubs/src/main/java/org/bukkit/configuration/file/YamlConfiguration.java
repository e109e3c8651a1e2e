// Stand-in for the Bukkit API's YamlConfiguration: a file configuration read and written as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

	public YamlConfiguration() {
	}

	/**
	 * Reads file into a new configuration. A missing or empty file gives an empty configuration;
	 * a read or YAML error is printed to stderr and also gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (!file.exists()) {
			return config;
		}
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			config.loadFromString(text);
		} catch (IOException e) {
			// Read and YAML errors go to stderr here, unlike Bukkit, which logs them at SEVERE
			// through the server's logger.
			System.err.println("Cannot read " + file + ": " + e);
		} catch (InvalidConfigurationException e) {
			System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	@Override
	public String saveToString() {
		StringBuilder text = new StringBuilder();
		String header = options().header();
		if (header != null && header.length() > 0) {
			for (String line : header.split("\n", -1)) {
				text.append(line.length() == 0 ? "#" : "# " + line).append('\n');
			}
			text.append('\n');
		}
		Map<String, Object> map = toPlainMap();
		if (!map.isEmpty()) {
			text.append(newYaml().dump(map));
		}
		return text.toString();
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		// Null contents count as empty text here, unlike Bukkit, which rejects null with an
		// IllegalArgumentException.
		if (contents == null) {
			contents = "";
		}
		Object root;
		try {
			root = newYaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
		}
		if (root == null) {
			root = Collections.emptyMap();
		}
		if (!(root instanceof Map)) {
			throw new InvalidConfigurationException("The top level of the YAML is not a map");
		}
		replaceContents((Map<?, ?>) root);
		String header = parseHeader(contents);
		if (header != null) {
			options().header(header);
		}
	}

	/** The leading '#' comment lines with "# " or "#" removed, joined by '\n'; null when there are none. */
	private static String parseHeader(String contents) {
		StringBuilder header = null;
		for (String line : contents.split("\n", -1)) {
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			if (!line.startsWith("#")) {
				break;
			}
			if (header == null) {
				header = new StringBuilder();
			} else {
				header.append('\n');
			}
			header.append(line.startsWith("# ") ? line.substring(2) : line.substring(1));
		}
		return header == null ? null : header.toString();
	}

	private static Yaml newYaml() {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dumperOptions.setIndent(2);
		dumperOptions.setWidth(Integer.MAX_VALUE);
		dumperOptions.setSplitLines(false);
		dumperOptions.setAllowUnicode(true);
		LoaderOptions loaderOptions = new LoaderOptions();
		return new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions), dumperOptions, loaderOptions);
	}
}
