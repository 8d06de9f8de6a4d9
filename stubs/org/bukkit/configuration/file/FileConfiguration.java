// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Top-level YAML keys, read as strings, over a set of defaults: a key missing from the values reads the
 * default, and one missing from both reads false, 0 or null.
 */
public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	/** The file's keys, if it exists, over the defaults read from the stream, if not null. */
	public static FileConfiguration load(File file, InputStream defaults) throws IOException {
		FileConfiguration config = new FileConfiguration();
		read(defaults, config.defaults);
		if (file.exists()) {
			read(new FileInputStream(file), config.values);
		}
		return config;
	}

	private static void read(InputStream in, Map<String, Object> into) throws IOException {
		if (in == null) {
			return;
		}
		try {
			Object root = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
			if (root instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) {
					into.put(String.valueOf(entry.getKey()), entry.getValue());
				}
			}
		} finally {
			in.close();
		}
	}

	public FileConfigurationOptions options() {
		return options;
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (options.copyDefaults()) {
			out.putAll(defaults);
		}
		out.putAll(values);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(dumper).dump(out, writer);
		}
	}
}
