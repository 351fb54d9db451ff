// Stand-in for the Bukkit API's FileConfiguration: top-level keys, kept in YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private Map<String, Object> defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options(){
		return options;
	}

	/**
	 * Takes path as one top-level key, where Bukkit splits it at dots. Turns every list item into
	 * text, null included, where Bukkit keeps only strings and primitive wrappers.
	 */
	public List<String> getStringList(String path){
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		List<String> strings = new ArrayList<String>();
		if(value instanceof List)
			for(Object item : (List<?>) value)
				strings.add(String.valueOf(item));
		return strings;
	}

	public void set(String path, Object value){
		values.put(path, value);
	}

	public void load(InputStream defaults, File file) throws IOException {
		this.defaults = read(defaults);
		if(file.exists())
			values = read(new FileInputStream(file));
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try(InputStream stream = in){
			return new Yaml().load(stream);
		}
	}

	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if(options.copyDefaults)
			all.putAll(defaults);
		all.putAll(values);
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer writer = Files.newBufferedWriter(file.toPath())){
			new Yaml(style).dump(all, writer);
		}
	}
}
