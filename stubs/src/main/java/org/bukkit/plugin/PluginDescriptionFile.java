// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final Map<String, List<String>> commands = new LinkedHashMap<String, List<String>>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
		// A missing key becomes the string "null" here, whereas Bukkit throws
		// InvalidDescriptionException for a missing name, version or main.
		name = String.valueOf(map.get("name"));
		version = String.valueOf(map.get("version"));
		main = String.valueOf(map.get("main"));
		Object cmds = map.get("commands");
		if (cmds instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) cmds).entrySet()) {
				List<String> aliases = new ArrayList<String>();
				Object value = e.getValue();
				if (value instanceof Map && ((Map<String, Object>) value).get("aliases") instanceof List) {
					for (Object alias : (List<Object>) ((Map<String, Object>) value).get("aliases")) {
						aliases.add(String.valueOf(alias));
					}
				}
				commands.put(e.getKey(), aliases);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	// Each command name with its aliases.
	public Map<String, List<String>> getCommands() {
		return commands;
	}
}
