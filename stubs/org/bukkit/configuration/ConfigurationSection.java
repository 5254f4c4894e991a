package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's ConfigurationSection (not the real API): a section of a configuration, holding its
 * keys in file order; a dotted path walks into the nested sections.
 */
public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			return this.values.get(path);
		}
		Object child = this.values.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		for (Object value : getList(path)) {
			if (value instanceof Number) {
				list.add(((Number) value).intValue());
			} else {
				try {
					list.add(Integer.valueOf(String.valueOf(value)));
				} catch (NumberFormatException e) {
				}
			}
		}
		return list;
	}

	/** The section's own keys; the plug-in asks for no deeper ones. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(this.values.keySet());
	}

	private List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		for (Object value : getList(path)) {
			if (value != null) {
				list.add(value.toString());
			}
		}
		return list;
	}

	/** Sets the value at the path, creating the sections on the way; null removes the key. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) {
				this.values.remove(path);
			} else {
				this.values.put(path, value);
			}
			return;
		}
		String key = path.substring(0, dot);
		if (!(this.values.get(key) instanceof ConfigurationSection)) {
			if (value == null) {
				return;
			}
			this.values.put(key, new ConfigurationSection());
		}
		((ConfigurationSection) this.values.get(key)).set(path.substring(dot + 1), value);
	}

	/** Copies in each value of the defaults that this section lacks, section by section. */
	protected void addMissing(ConfigurationSection defaults) {
		for (Map.Entry<String, Object> entry : defaults.values.entrySet()) {
			String key = entry.getKey();
			if (!this.values.containsKey(key)) {
				this.values.put(key, entry.getValue() instanceof ConfigurationSection ? new ConfigurationSection() : entry.getValue());
			}
			if (entry.getValue() instanceof ConfigurationSection && this.values.get(key) instanceof ConfigurationSection) {
				((ConfigurationSection) this.values.get(key)).addMissing((ConfigurationSection) entry.getValue());
			}
		}
	}

	/** Takes in the maps that a YAML document loads to, each nested map as a section. */
	protected void putAll(Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Map) {
				ConfigurationSection section = new ConfigurationSection();
				section.putAll((Map<?, ?>) value);
				value = section;
			}
			this.values.put(String.valueOf(entry.getKey()), value);
		}
	}

	/** The section as nested maps, for a YAML document. */
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : this.values.entrySet()) {
			Object value = entry.getValue();
			map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
		}
		return map;
	}
}
